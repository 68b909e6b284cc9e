/*
 * Covers the shop web screen and the keep-alive service it starts. The first test checks that the
 * saved shop URL is loaded with the login token appended. It then calls the JavaScript bridge's
 * methods directly, as the page would: saving login fields, a failing payment, an image picker
 * asked for off the main thread, and opening a link outside the app. The second test stores an
 * endtime in the future, checks that the screen starts MyService, and runs that service to inspect
 * its foreground notification.
 */
package com.garnoza.worker;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.garnoza.worker.service.MyService;
import com.garnoza.worker.ui.NotificationActivity;
import com.garnoza.worker.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The shop and its keep-alive service. */
public class ShopTest extends AppTest {

    @Test
    public void shopOpensWithoutEndtimeAndServesItsBridge() throws Exception {
        String token = logIn();
        // The saved URL already has a query, so the token is appended with "&".
        String shop = server.base() + "shop/#/pages/index/index?from=app";
        SharedPreferencesUtils.setStringDate("shopweburl", shop);
        ShopMainActivity activity = open(ShopMainActivity.class);
        WebView web = activity.findViewById(R.id.wvwebview);
        assertEquals(shop + "&token=" + token, shadowOf(web).getLastLoadedUrl());

        // The screen registers its bridge under the name AndroidJs, and the test looks it up from
        // the WebView's shadow.
        ShopMainActivity.AndroidJs js = (ShopMainActivity.AndroidJs) shadowOf(web).getJavascriptInterface("AndroidJs");
        // The four arguments are stored under mobile, passwd, apitoken and endtime, in that order.
        js.dengluzhanghao("13900000009", "pw9", "tok9", "2000000000");
        assertEquals("13900000009", SharedPreferencesUtils.getStringDate("mobile"));
        assertEquals("pw9", SharedPreferencesUtils.getStringDate("passwd"));
        assertEquals("tok9", SharedPreferencesUtils.getStringDate("apitoken"));
        assertEquals("2000000000", SharedPreferencesUtils.getStringDate("endtime"));

        js.alizhifu("out_trade_no=1001");
        waitForToast("支付失败");

        // the page asks for a picture from the bridge's own thread
        Thread bridge = new Thread(() -> js.SelectImgs("2"));
        bridge.start();
        // Joining makes sure the bridge thread has posted its work, and idleFor(0) then runs that
        // work on the main looper so the popup exists.
        bridge.join();
        idleFor(0);
        // For the argument "2", the picker hides its camera option and only the album option is
        // used.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.tvpaizhao).getVisibility());
        popup().getContentView().findViewById(R.id.tvxiangce).performClick();
        pickPicture(activity);

        // a link for the system browser: with no such browser app here, the phone's browser opens it
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        js.shopopensystemwebactivity("https://example.org/");
        Intent opened = nextStarted(activity);
        assertEquals("https://example.org/", opened.getDataString());
    }

    @Test
    public void keepAliveRunsWhileEndtimeLiesAheadAndItsNotificationOpensTheApp() {
        // endtime is in seconds, an hour from now, which counts as lying ahead.
        SharedPreferencesUtils.setStringDate("endtime", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        ShopMainActivity activity = open(ShopMainActivity.class);
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());

        // Creates the service and delivers one start command with flags 0 and start id 1, so that
        // it posts its foreground notification.
        MyService service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        // The notification uses the "chat" channel, and tapping it opens NotificationActivity.
        assertEquals("chat", notification.getChannelId());
        PendingIntent tap = notification.contentIntent;
        assertEquals(NotificationActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }
}

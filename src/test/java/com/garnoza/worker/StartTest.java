/*
 * Launches the splash screen against the base class's server. One test checks that the version
 * answer's shop URL and web base are saved, and that the screen routes to login or, with saved
 * credentials, to the main screen. Another raises the server's version to force an update dialog
 * that cannot be dismissed and that opens the download. The last stops the server to see the busy
 * toast.
 */
package com.garnoza.worker;

import android.app.AlertDialog;
import android.content.Intent;

import com.garnoza.worker.config.API;
import com.garnoza.worker.ui.LoginActivity;
import com.garnoza.worker.ui.SplashActivity;
import com.garnoza.worker.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Launch: the splash screen. */
public class StartTest extends AppTest {

    @Test
    public void splashStoresTheVersionAnswerAndRoutesByTheSavedLogin() {
        SplashActivity splash = open(SplashActivity.class);
        // shopweburl stays empty until the version answer has been stored, so it serves as the
        // signal that the answer arrived.
        waitUntil(() -> !SharedPreferencesUtils.getStringDate("shopweburl").isEmpty());
        assertEquals(server.base() + "shop/#/pages/index/index?from=app", SharedPreferencesUtils.getStringDate("shopweburl"));
        assertEquals(server.base().substring(0, server.base().length() - 1), API.HTTPTP);
        // With no saved credentials, the screen moves on to login after 2 s of looper time.
        idleFor(2000);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // A saved mobile and passwd make a second splash finish and route to MainActivity.
        SharedPreferencesUtils.setStringDate("mobile", PHONE);
        SharedPreferencesUtils.setStringDate("passwd", PASSWORD);
        SplashActivity again = open(SplashActivity.class);
        waitUntil(() -> again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void newerServerVersionForcesTheUpdate() {
        // A server version above the app's own forces the update dialog.
        server.state().getAsJsonObject("version").addProperty("version", "1.0.1");
        SplashActivity splash = open(SplashActivity.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is not cancelable, and its positive button starts an ACTION_VIEW intent for
        // the apk URL.
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Intent download = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.base() + "download/worker.apk", download.getDataString());
    }

    @Test
    public void serverThatDoesNotAnswerShowsBusy() {
        // With the server stopped, requests fail and the splash shows the busy toast.
        server.stop();
        open(SplashActivity.class);
        waitForToast("服务器繁忙");
    }
}

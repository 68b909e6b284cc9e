/*
 * Drives the work-order screens against the base class's server: the main list with its filter and
 * badge, and the visit detail with taking an order, signing in by distance, coupons, phone and
 * chat. It also covers the remarks grid, the alarm and its ringing screen, the price table, adding
 * an order, and drawing the service area on the map. order(id, state) builds the detail screen's
 * intent, while order(id) from the base class returns that order's server JSON. Tests edit that
 * JSON to steer answers and read it to check what was posted. fix feeds a known GPS position to
 * the app's location client, and tap sends a down-up touch pair to the map.
 */
package com.garnoza.worker;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.config.API;
import com.garnoza.worker.ui.AddGongDanActivity;
import com.garnoza.worker.ui.AlramActivity;
import com.garnoza.worker.ui.BeiZhuActivity;
import com.garnoza.worker.ui.GongDanPriceActivity;
import com.garnoza.worker.ui.NearbyMapActivity;
import com.garnoza.worker.ui.ShangMengGongDanDetailActivity;
import com.garnoza.worker.ui.TongZhiActivity;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work orders: list, visit detail, remarks, alarm, price table, add order, service area. */
public class WorkOrderTest extends AppTest {


    /**
     * The state goes under the lower-case key "state", which the detail screen reads. The intent
     * names the screen explicitly.
     */
    static Intent order(long id, int state) {
        Bundle bundle = new Bundle();
        bundle.putLong("ID", id);
        bundle.putInt("state", state);
        return new Intent(RuntimeEnvironment.getApplication(), ShangMengGongDanDetailActivity.class).putExtras(bundle);
    }

    /** The device reports a fix, and the location stand-in hands it on. */
    static void fix(double lat, double lng) {
        // The position is given the current time, installed as the enabled GPS provider's last
        // known location, and only then is the app's client asked to locate, so it picks up this
        // point.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        BaseApplication.mLocationClient.startLocation();
    }

    @Test
    public void list_filtersByStatusShowsTheBadgeOpensAnOrderAndReloadsOnPayment() throws Exception {
        logIn();
        // left before the badge's answer arrives
        int asked = server.answered("haveNewNews");
        // Holding the server state's lock around the whole create-to-destroy cycle keeps the badge
        // answer from arriving while the screen is alive. The wait then checks that the answer did
        // come, and idleFor lets its handler run after the screen is gone.
        synchronized (server.state()) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        waitUntil(() -> server.answered("haveNewNews") > asked);
        idleFor(100);

        MainActivity main = open(MainActivity.class);
        // The list lives in the first pager fragment, so its view is taken from the adapter's item
        // 0.
        View home = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp)).getAdapter()).getItem(0).getView();
        ListView list = home.findViewById(R.id.list_gongdan);
        // The server holds 11 orders: the header shows "(11)" and the unread badge shows 2.
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals("(11)", text(home, R.id.tvNumber));
        waitUntil(() -> "2".equals(text(home, R.id.tvred)));

        home.findViewById(R.id.ly_shaixuan).performClick();
        // The first filter option leaves two orders and sets the matching type name.
        popup().getContentView().findViewById(R.id.tvName1).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("未接单工单", text(home, R.id.tvtypename));

        // Row 1 is order 1002, opened with state 4.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = nextStarted(main);
        assertEquals(ShangMengGongDanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002, detail.getLongExtra("ID", 0));
        assertEquals(4, detail.getIntExtra("state", 0));

        // After the order's status changes, the WXPAYLIVE broadcast makes the list reload, and the
        // filtered list drops to one order.
        order(1002).addProperty("work_order_status", 5);
        main.sendBroadcast(new Intent("WXPAYLIVE"));
        waitUntil(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void detail_takesTheOrderSignsInWithinThreeKilometresAndOpensChat() throws Exception {
        logIn();
        open(MainActivity.class);
        // Opening the main screen logs the chat client in.
        assertTrue(ChatClient.getInstance().isLoggedInBefore());

        // Opening order 1001 with state 4 takes it, and the server moves the order to status 5.
        ShangMengGongDanDetailActivity taken = open(ShangMengGongDanDetailActivity.class, order(1001, 4));
        waitUntil(() -> order(1001).get("work_order_status").getAsInt() == 5);
        assertEquals("上海市黄浦区南京东路100号", text(taken, R.id.tv_address));

        // order 1006 has an alarm set (bell_time ahead); the device is about 1 km away
        fix(31.2804 + 0.009, 121.5237);
        ShangMengGongDanDetailActivity detail = open(ShangMengGongDanDetailActivity.class, order(1006, 8));
        waitUntil(() -> "签到".equals(text(detail, R.id.tv_shangmeng)));
        detail.findViewById(R.id.tv_shangmeng).performClick();
        AlertDialog sign = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(sign).getMessage().toString().startsWith("签到时间以及签到位置距离服务位置为1.0"));
        // The negative button confirms the sign-in. The order then reaches status 17 and the
        // button switches to settlement.
        sign.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> "去结算".equals(text(detail, R.id.tv_shangmeng)));
        assertEquals(17, order(1006).get("work_order_status").getAsInt());

        // 5 km away: the warning; the order comes without a coupon list
        fix(31.2904 + 0.045, 121.5337);
        JsonElement coupons = order(1007).remove("customer_coupon_list");
        ShangMengGongDanDetailActivity far = open(ShangMengGongDanDetailActivity.class, order(1007, 9));
        waitUntil(() -> "签到".equals(text(far, R.id.tv_shangmeng)));
        order(1007).add("customer_coupon_list", coupons);
        far.findViewById(R.id.tv_shangmeng).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warning).getMessage().toString().contains("属于违规操作"));
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> "去结算".equals(text(far, R.id.tv_shangmeng)));
        far.findViewById(R.id.tv_shangmeng).performClick();
        // The settlement button leads to a dialog whose positive button opens the coupon popup.
        // The added code shows with a leading comma, as ",QM1002".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        ((EditText) popup().getContentView().findViewById(R.id.etMoney)).setText("QM1002");
        popup().getContentView().findViewById(R.id.tvName1).performClick();
        waitUntil(() -> ",QM1002".equals(text(popup().getContentView(), R.id.tvCoupon)));

        // no call without the permission to call: it is asked for
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.ly_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // Once the permission is granted, the phone button opens a popup listing the order's two
        // numbers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.ly_phone).performClick();
        assertEquals("13900000006", text(popup().getContentView(), R.id.tvtel1));
        assertEquals("13900010006", text(popup().getContentView(), R.id.tvtel2));

        // With no map app installed, the address click only shows a toast.
        detail.findViewById(R.id.tv_address).performClick();
        waitForToast("请先安装地图导航应用");

        detail.findViewById(R.id.tv_right).performClick();
        idleFor(0);
        Intent chat = nextStarted(detail);
        // Intents without a component, or for other screens, are skipped until the chat screen's
        // intent is found. The opened chat must show the order number somewhere in its text.
        while (chat != null && !ChatActivity.class.getName().equals(chat.getComponent() == null ? null : chat.getComponent().getClassName())) {
            chat = nextStarted(detail);
        }
        ChatActivity screen = open(ChatActivity.class, chat);
        assertTrue(String.join("\n", texts(screen.getWindow().getDecorView())).contains("订单号：1006"));
    }

    @Test
    public void remarks_listTheHistoryAndPostUnreachableWithEnoughText() throws Exception {
        logIn();
        Bundle bundle = new Bundle();
        bundle.putLong("ID", 1003);
        // the order has an alarm set and comes without a coupon list
        order(1003).addProperty("bell_time", 1893456000);
        JsonElement coupons = order(1003).remove("customer_coupon_list");
        BeiZhuActivity remarks = open(BeiZhuActivity.class, new Intent().putExtras(bundle));
        ListView history = remarks.findViewById(R.id.list_beizhu);
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        assertEquals("工单已派发给师傅", text(history.getAdapter().getView(0, null, history), R.id.tvContent));

        GridView grid = remarks.findViewById(R.id.gridview);
        // The grid offers eight actions. Index 7 signs in, index 1 records an unreachable
        // customer.
        waitUntil(() -> grid.getAdapter().getCount() == 8);
        order(1003).add("customer_coupon_list", coupons);
        // signing in (no location fix) while the network fails: a message, and the wait ends
        API.HTTP = "http://127.0.0.1:1/";
        grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
        // The negative button goes on with the sign-in. With the network failing, the test expects
        // a toast and the progress dialog closed, and the retry with the server restored then
        // succeeds.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForToast("请求失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        API.HTTP = server.base();
        grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForToast("提交成功");
        // then a coupon goes onto the order
        grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
        // The positive button of the same dialog opens the coupon popup, and QM1001 is sent for
        // manual review.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        ((EditText) popup().getContentView().findViewById(R.id.etMoney)).setText("QM1001");
        popup().getContentView().findViewById(R.id.tvName1).performClick();
        waitForToast("提交成功！等待人工审核！");

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ((EditText) remarks.findViewById(R.id.et_content)).setText("电话没人接");
        remarks.findViewById(R.id.tv_tj).performClick();
        // A five-character remark is refused by the ten-character minimum. The longer remark
        // passes that check, fails once on the network, and then posts.
        waitForToast("备注内容不能少于十个字！");
        ((EditText) remarks.findViewById(R.id.et_content)).setText("客户电话连续三次无人接听，稍后再联系");
        API.HTTP = "http://127.0.0.1:1/";
        remarks.findViewById(R.id.tv_tj).performClick();
        waitForToast("请求失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        API.HTTP = server.base();
        remarks.findViewById(R.id.tv_tj).performClick();
        waitUntil(remarks::isFinishing);
        // The posted remark sets status 10 and is appended as the last entry of the order's
        // remarks.
        assertEquals(10, order(1003).get("work_order_status").getAsInt());
        JsonArray posted = order(1003).getAsJsonArray("remarks");
        assertEquals("客户电话连续三次无人接听，稍后再联系", posted.get(posted.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void alarm_postsTheBellRemarkSchedulesTheAlarmAndRingsTongZhi() throws Exception {
        logIn();
        Bundle bundle = new Bundle();
        bundle.putLong("ID", 1001);
        bundle.putInt("state", 0);
        // Saving with no time picked is refused with a toast, and so is saving with an empty
        // description.
        AlramActivity alarm = open(AlramActivity.class, new Intent().putExtras(bundle));
        alarm.findViewById(R.id.tvComment).performClick();
        waitForToast("请选择时间！");
        ((TextView) alarm.findViewById(R.id.tvWeixin)).setText("2030年01月02日");
        ((TextView) alarm.findViewById(R.id.tvPhone)).setText("09时30分");
        ((EditText) alarm.findViewById(R.id.et_info)).setText("");
        alarm.findViewById(R.id.tvComment).performClick();
        waitForToast("请描述提醒事情描述！");

        ((EditText) alarm.findViewById(R.id.et_info)).setText("上门维修空调");
        alarm.findViewById(R.id.tvComment).performClick();
        waitUntil(alarm::isFinishing);
        // The expected time is parsed with the same pattern in the default time zone. The server
        // stores bell_time in seconds, hence when / 1000.
        long when = new java.text.SimpleDateFormat("yyyy年MM月dd日 HH时mm分").parse("2030年01月02日 09时30分").getTime();
        assertEquals(8, order(1001).get("work_order_status").getAsInt());
        assertEquals(when / 1000, order(1001).get("bell_time").getAsLong());

        AlarmManager manager = (AlarmManager) alarm.getSystemService(Context.ALARM_SERVICE);
        // The alarm is scheduled at exactly the picked millisecond. Sending its PendingIntent
        // opens TongZhiActivity carrying the description as INFO.
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(manager).getNextScheduledAlarm();
        assertEquals(when, scheduled.getTriggerAtMs());
        scheduled.operation.send();
        idleFor(0);
        Intent ring = nextStarted(alarm);
        assertEquals(TongZhiActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("上门维修空调", ring.getStringExtra("INFO"));

        // with no alarm sound to be had, the screen still rings and closes
        ShadowMediaPlayer.addException(DataSource.toDataSource(alarm, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new IOException("no sound"));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        ActivityController<TongZhiActivity> ringing = Robolectric.buildActivity(TongZhiActivity.class, ring).setup();
        ringing.get().findViewById(R.id.tvComment).performClick();
        assertTrue(ringing.get().isFinishing());
        // The controller is walked through pause, stop and destroy so the screen's teardown runs
        // as well.
        ringing.pause().stop().destroy();
    }

    @Test
    public void priceTable_loadsTheCategoriesAndThePickedPage() throws Exception {
        logIn();
        Bundle bundle = new Bundle();
        bundle.putLong("ID", 1001);
        GongDanPriceActivity price = open(GongDanPriceActivity.class, new Intent().putExtras(bundle));
        WebView web = price.findViewById(R.id.web);
        // The first category's page loads by default. There are five categories, and picking the
        // second loads its own page.
        waitUntil(() -> (server.base() + "price/aircon.html").equals(shadowOf(web).getLastLoadedUrl()));
        GridView grid = price.findViewById(R.id.gridview);
        assertEquals(5, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(server.base() + "price/washer.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void addOrder_refusesEachMissingFieldAndSavesARepeatOrder() throws Exception {
        logIn();
        AddGongDanActivity add = open(AddGongDanActivity.class);
        ((EditText) add.findViewById(R.id.tvchanpinname)).setText("空调");
        // Each missing field stops the save with its own toast: brand, then quantity, then
        // address. The quantity comes from a popup, and the address from a dialog's positive
        // button followed by the detail text.
        add.findViewById(R.id.tvOK).performClick();
        waitForToast("请输入品牌");

        ((EditText) add.findViewById(R.id.tvpinpai)).setText("格力");
        // This toggles the order into a repeat order, which the detail screen later shows by type.
        add.findViewById(R.id.tvFanXiuDan).performClick();
        add.findViewById(R.id.tvOK).performClick();
        waitForToast("请输入数量");
        add.findViewById(R.id.tvNumber).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.etMoney)).setText("2");
        popup().getContentView().findViewById(R.id.tvName1).performClick();
        add.findViewById(R.id.tvOK).performClick();
        waitForToast("请选择地址");
        add.findViewById(R.id.tvAddress).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        ((EditText) add.findViewById(R.id.etInfo)).setText("人民路8号");
        ((EditText) add.findViewById(R.id.tvyonghuxingming)).setText("周先生");
        ((EditText) add.findViewById(R.id.tvlianxidianhua)).setText("13912345678");
        // the network fails: a message, and the form stays
        API.HTTP = "http://127.0.0.1:1/";
        add.findViewById(R.id.tvOK).performClick();
        waitForToast("请求失败");
        assertFalse(add.isFinishing());
        API.HTTP = server.base();
        add.findViewById(R.id.tvOK).performClick();
        waitUntil(add::isFinishing);
        // The saved order is the last one in the server's list, with brand, quantity 2, status 4,
        // and an address ending in the typed detail.
        JsonArray orders = server.state().getAsJsonArray("orders");
        JsonObject added = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("格力", added.get("order_brand").getAsString());
        assertEquals(2, added.get("total_num").getAsInt());
        assertEquals(4, added.get("work_order_status").getAsInt());
        assertTrue(added.get("address").getAsString().endsWith("人民路8号"));

        // a repeat order opens as one
        ShangMengGongDanDetailActivity detail = open(ShangMengGongDanDetailActivity.class, order(added.get("id").getAsLong(), 4));
        waitUntil(() -> "返修单".equals(text(detail, R.id.tv_type)));
    }

    @Test
    public void serviceArea_showsTheSavedAreaAndSavesThreeTappedPoints() throws Exception {
        logIn();
        // no area saved yet and no location fix: an empty map
        JsonArray saved = server.state().getAsJsonArray("self_scope");
        server.state().add("self_scope", new JsonArray());
        MapView empty = open(NearbyMapActivity.class).findViewById(R.id.map_view);
        waitUntil(() -> server.answered("getSelfScope") > 0);
        idleFor(100);
        assertEquals(0, empty.getMap().getMapScreenMarkers().size());
        server.state().add("self_scope", saved);

        NearbyMapActivity map = open(NearbyMapActivity.class);
        MapView view = map.findViewById(R.id.map_view);
        // The saved area draws three markers and one polygon.
        waitUntil(() -> view.getMap().getMapScreenMarkers().size() == 3);
        assertEquals(1, view.getMap().getPolygons().size());

        // The first press clears the polygon to start drawing. With only two tapped points, the
        // next press is refused with a toast, so three points are needed.
        map.findViewById(R.id.tv_right).performClick();
        assertEquals(0, view.getMap().getPolygons().size());
        tap(view, 100, 100);
        tap(view, 200, 100);
        map.findViewById(R.id.tv_right).performClick();
        waitForToast("请在地图选择服务区域");
        tap(view, 150, 200);
        // a refused save is told
        String token = SharedPreferencesUtils.getStringDate("apitoken");
        // With an expired token the save is refused with the login-expired toast, and the screen
        // stays open.
        SharedPreferencesUtils.setStringDate("apitoken", "expired");
        map.findViewById(R.id.tv_right).performClick();
        waitForToast("登录已失效，请重新登录");
        assertFalse(map.isFinishing());
        SharedPreferencesUtils.setStringDate("apitoken", token);
        // After the token is restored, this press starts the drawing again. The three taps then
        // make the area that the final press saves before the screen finishes.
        map.findViewById(R.id.tv_right).performClick();
        tap(view, 100, 100);
        tap(view, 200, 100);
        tap(view, 150, 200);
        map.findViewById(R.id.tv_right).performClick();
        waitUntil(map::isFinishing);
        assertEquals(3, server.state().getAsJsonArray("self_scope").size());
        // The first saved point must differ from that string, showing that the saved list came
        // from the taps.
        assertFalse(server.state().getAsJsonArray("self_scope").get(0).getAsString().equals("31.2304,121.4737"));
    }

    private static void tap(View view, float x, float y) {
        // Both events share one timestamp and no meta state. x and y are in the view's own
        // coordinates, so each call is one quick tap at that spot on the map.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}

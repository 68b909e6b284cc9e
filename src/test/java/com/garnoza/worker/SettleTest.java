/*
 * Exercises the order-info, settlement, payment, paid-confirmation and history screens against the
 * base class's HTTP server. Tests read and edit that server's state through order(id) and
 * server.state(). webBase points API.HTTPTP at the server before each test, so page and image URLs
 * built from it can be compared with server.base(). withId builds the ID and STATE extras these
 * screens read. settle drives the settlement form to a filled state, and the two settlement tests
 * then complete it in different ways. Several tests swap API.HTTP for an unreachable address to
 * check the failure toast and that the progress dialog closes.
 */
package com.garnoza.worker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnoza.worker.base.Constant;
import com.garnoza.worker.config.API;
import com.garnoza.worker.ui.BaoXiuFanWeiActivity;
import com.garnoza.worker.ui.FaPiaoBaoXiaoActivity;
import com.garnoza.worker.ui.GongDanDetailActivity;
import com.garnoza.worker.ui.GuanZhuErWeiMaActivity;
import com.garnoza.worker.ui.ShangMengGongDanDetailActivity;
import com.garnoza.worker.ui.WanChengActivity;
import com.garnoza.worker.ui.YiShangMengGongDanActivity;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order info, settlement and payment, paid screen, repair scope, history, forms. */
public class SettleTest extends AppTest {

    @Before
    public void webBase() {
        API.HTTPTP = server.base().substring(0, server.base().length() - 1);
    }

    /**
     * Puts a long ID and an int STATE into one bundle and names the screen explicitly. The key
     * here is upper-case STATE; WorkOrderTest.order uses lower-case state for the detail screen.
     */
    static Intent withId(Class<?> screen, long id, int state) {
        Bundle bundle = new Bundle();
        bundle.putLong("ID", id);
        bundle.putInt("STATE", state);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
    }


    @Test
    public void orderInfo_masksThePhoneShowsTheStatesAndOpensTheInvoiceForm() throws Exception {
        logIn();
        GongDanDetailActivity info = open(GongDanDetailActivity.class, withId(GongDanDetailActivity.class, 1012, 1));
        // Details load asynchronously, so the test waits for the phone field. Only the first three
        // and last four digits show, as in 139****0012.
        waitUntil(() -> "139****0012".equals(text(info, R.id.tv_phone)));
        assertEquals("230元", text(info, R.id.tvallmoney));
        assertTrue(info.findViewById(R.id.tvallmoney).isShown());
        assertTrue(info.findViewById(R.id.tvshenqingfapiao).isShown());
        assertEquals("申请发票", text(info, R.id.tvshenqingfapiao));
        assertTrue(info.findViewById(R.id.tvcailiaobaoxiao).isShown());
        // With this order's data, both the invoice and reimbursement labels are shown, and the
        // reimbursement label carries the timed-out suffix instead of a countdown.
        assertEquals("材料报销(已超时)", text(info, R.id.tvcailiaobaoxiao));
        // nothing applied for: no reimbursed amount
        assertFalse(info.findViewById(R.id.tvcailiaomoney).isShown());
        // The invoice form is started with its page URL, STATE 2, and the ID as a String "1012",
        // not as the long that withId uses.
        info.findViewById(R.id.tvshenqingfapiao).performClick();
        Intent form = nextStarted(info);
        assertEquals(FaPiaoBaoXiaoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(API.HTTPTP + "/jxhfx/#/pages/member/shenqingfapiao", form.getStringExtra("STRURL"));
        assertEquals(2, form.getIntExtra("STATE", 0));
        assertEquals("1012", form.getStringExtra("ID"));

        // The form loads STRURL with the order id and the saved apitoken appended as a query, and
        // takes its title from the invoice label.
        FaPiaoBaoXiaoActivity page = open(FaPiaoBaoXiaoActivity.class, form);
        assertEquals(API.HTTPTP + "/jxhfx/#/pages/member/shenqingfapiao?id=1012&apitoken=" + com.garnoza.worker.utils.SharedPreferencesUtils.getStringDate("apitoken"),
                shadowOf((WebView) page.findViewById(R.id.wvwebview)).getLastLoadedUrl());
        assertEquals("申请发票", text(page, R.id.tb_tv_title));

        // an order still in progress offers no invoice or reimbursement
        GongDanDetailActivity open = open(GongDanDetailActivity.class, withId(GongDanDetailActivity.class, 1003, 1));
        waitUntil(() -> "139****0003".equals(text(open, R.id.tv_phone)));
        assertFalse(open.findViewById(R.id.tvshenqingfapiao).isShown());
        assertFalse(open.findViewById(R.id.tvcailiaobaoxiao).isShown());

        // no call without the permission to call: it is asked for
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        open.findViewById(R.id.ly_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(open).getLastRequestedPermission().requestedPermissions[0]);
        // signing in before any location fix, while the network fails: a message, and the wait ends
        API.HTTP = "http://127.0.0.1:1/";
        open.findViewById(R.id.tv_shangmeng).performClick();
        // In this sign-in dialog the negative button goes on with the request. The failed request
        // must then end with the failure toast and the progress dialog dismissed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForToast("请求失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Fills the settlement form: repair scope through its screen, the amount and the photo. */
    private YiShangMengGongDanActivity settle(long id, String amount, boolean photo) throws Exception {
        // STATE 0 is what the settlement screen is opened with here. The source field filling in
        // shows that the order has loaded.
        YiShangMengGongDanActivity settle = open(YiShangMengGongDanActivity.class, withId(YiShangMengGongDanActivity.class, id, 0));
        waitUntil(() -> !text(settle, R.id.tvlaiyuan).isEmpty());
        settle.findViewById(R.id.llBaoXiuFangWei).performClick();
        // The repair-scope screen is started for a result, and returnResult then hands the edit
        // screen's result back to the settlement screen.
        ShadowActivity.IntentForResult scope = shadowOf(settle).getNextStartedActivityForResult();
        assertEquals(BaoXiuFanWeiActivity.class.getName(), scope.intent.getComponent().getClassName());
        BaoXiuFanWeiActivity edit = open(BaoXiuFanWeiActivity.class, scope.intent);
        ((EditText) edit.findViewById(R.id.et_content)).setText("更换压缩机电容");
        edit.findViewById(R.id.tv_tj).performClick();
        assertTrue(edit.isFinishing());
        returnResult(settle, scope.intent, edit);
        // resuming reloads the order; the typed scope stays, and a second edit starts from it
        waitUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("更换压缩机电容", text(settle, R.id.tvBaoXiuFangWei));
        settle.findViewById(R.id.llBaoXiuFangWei).performClick();
        scope = shadowOf(settle).getNextStartedActivityForResult();
        // The INFO extra carries the scope currently shown, which is how a second edit starts from
        // the text typed before.
        assertEquals("更换压缩机电容", scope.intent.getStringExtra("INFO"));
        // an emptied scope changes nothing, through the reload too
        edit = open(BaoXiuFanWeiActivity.class, scope.intent);
        ((EditText) edit.findViewById(R.id.et_content)).setText("");
        edit.findViewById(R.id.tv_tj).performClick();
        returnResult(settle, scope.intent, edit);
        waitUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("更换压缩机电容", text(settle, R.id.tvBaoXiuFangWei));

        // The amount popup takes the figure, and its confirm opens a dialog whose positive button
        // applies it. idleFor(0) lets the posted update run, so "150" shows as "150元".
        settle.findViewById(R.id.llJinE).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.etMoney)).setText(amount);
        popup().getContentView().findViewById(R.id.tvName1).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(amount + "元", text(settle, R.id.tvJinE));
        // The photo is optional because the zero-amount test checks the photo requirement itself.
        // A non-null tag on the image marks that the taken picture has been attached.
        if (photo) {
            settle.findViewById(R.id.img).performClick();
            takePicture(settle);
            waitUntil(() -> settle.findViewById(R.id.img).getTag() != null);
        }
        return settle;
    }

    @Test
    public void settlement_factoryOrderWithZeroAmountCompletesAndThePhotoIsRequired() throws Exception {
        logIn();
        // 1004: a factory order
        YiShangMengGongDanActivity settle = settle(1004, "0", false);
        // For this factory order the coupon row is hidden and the photo slot is shown.
        assertFalse(settle.findViewById(R.id.llQuanMa).isShown());
        assertTrue(settle.findViewById(R.id.img).isShown());
        settle.findViewById(R.id.tv_wancheng).performClick();
        // Completing without a photo is refused with a toast. After the photo is attached,
        // completion succeeds.
        waitForToast("请上传贴画照片");
        settle.findViewById(R.id.img).performClick();
        takePicture(settle);
        waitUntil(() -> settle.findViewById(R.id.img).getTag() != null);
        settle.findViewById(R.id.tv_wancheng).performClick();
        waitForToast("订单完成");
        // The server records status 15 and stores the typed repair scope as the order's
        // repair_remark.
        assertEquals(15, order(1004).get("work_order_status").getAsInt());
        assertEquals("更换压缩机电容", order(1004).get("repair_remark").getAsString());

        // done: its info shows the settled amount and the 24 h reimbursement window
        GongDanDetailActivity info = open(GongDanDetailActivity.class, withId(GongDanDetailActivity.class, 1004, 1));
        // Just after completion the reimbursement label counts down from under 24 hours, so its
        // text begins with "23:".
        waitUntil(() -> text(info, R.id.tvcailiaobaoxiao).startsWith("材料报销(23:"));
        assertEquals("0元", text(info, R.id.tvallmoney));
        assertEquals("申请发票", text(info, R.id.tvshenqingfapiao));
    }

    @Test
    public void settlement_platformOrderWaitsForPaymentAndCouponsRaiseThePrice() throws Exception {
        logIn();
        // the order comes without a coupon list
        JsonElement coupons = order(1003).remove("customer_coupon_list");
        YiShangMengGongDanActivity settle = settle(1003, "150", true);
        // The coupon list is restored only after the form has loaded without it, so the coupon
        // steps below see the server's list again.
        order(1003).add("customer_coupon_list", coupons);

        settle.findViewById(R.id.llQuanMa).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.etMoney)).setText("QM9999");
        popup().getContentView().findViewById(R.id.tvName1).performClick();
        waitForToast("无效券码");
        ((EditText) popup().getContentView().findViewById(R.id.etMoney)).setText("QM1001");
        popup().getContentView().findViewById(R.id.tvName1).performClick();
        waitForToast("添加成功！");
        assertEquals(20, order(1003).get("check_coupon_price").getAsInt());
        popup().getContentView().findViewById(R.id.rlBack).performClick();

        settle.findViewById(R.id.tv_wancheng).performClick();
        // Completing a platform order opens a payment popup, and the test waits until that popup
        // holds the QR image.
        waitUntil(() -> popup() != null && popup().getContentView().findViewById(R.id.imgweixin1) != null);
        PopupWindow pay = popup();
        assertEquals("代收金额150元，请扫码支付", text(pay.getContentView(), R.id.tvyaomoney));
        // glideModel returns the URL loaded into the image view. It must start with the payment QR
        // path and end with the wx choice and this order's id.
        assertTrue(glideModel(pay.getContentView().findViewById(R.id.imgweixin1)).startsWith(server.base() + "qrcode_payment.png?"));
        assertTrue(glideModel(pay.getContentView().findViewById(R.id.imgweixin1)).endsWith("&choice=wx&id=1003"));

        // unpaid: the poll keeps waiting (each poll goes out a second after the last answer was handled)
        waitUntil(() -> server.answered("get_workorder_ispay") >= 3);
        assertFalse(settle.isFinishing());
        // the customer pays (set by the test)
        order(1003).addProperty("work_order_status", 13);
        // Once the status reads 13, the poll sees the order as paid and the screen finishes.
        waitUntil(settle::isFinishing);
        Intent paid = nextStarted(settle);
        // Other intents may have been started before the paid screen, including some without a
        // component, so they are skipped until the paid screen's intent is found.
        while (paid != null && (paid.getComponent() == null || !paid.getComponent().getClassName().equals(GuanZhuErWeiMaActivity.class.getName()))) {
            paid = nextStarted(settle);
        }
        assertEquals(GuanZhuErWeiMaActivity.class.getName(), paid.getComponent().getClassName());
        // Constant.DINGDANHAO is left holding the paid order's id.
        assertEquals("1003", Constant.DINGDANHAO);
    }

    @Test
    public void paidScreen_showsThePaymentTypeAndThePolicyCodeAndBackClosesTheOrderScreens() throws Exception {
        logIn();
        // The detail screen is opened first so the test can later check that back on the paid
        // screen closes it too. Only its extras are used, so it has no explicit component.
        ShangMengGongDanDetailActivity detail = open(ShangMengGongDanDetailActivity.class,
                new Intent().putExtras(withId(ShangMengGongDanDetailActivity.class, 1011, 13).getExtras()));
        // 1011 is paid already: completing it leads to the dialog, and on to the paid screen
        YiShangMengGongDanActivity settle = open(YiShangMengGongDanActivity.class, withId(YiShangMengGongDanActivity.class, 1011, 0));
        waitUntil(() -> !text(settle, R.id.tvlaiyuan).isEmpty());
        settle.findViewById(R.id.tv_wancheng).performClick();
        // The negative button of the completion dialog is the one that leads on to the paid
        // screen.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertEquals("1011", Constant.DINGDANHAO);
        GuanZhuErWeiMaActivity paid = open(GuanZhuErWeiMaActivity.class, nextStarted(settle));
        // The leading spaces are part of the status text the screen sets.
        assertEquals("    支付已成功", text(paid, R.id.tvzhifuzhangtai));
        // The image shows the policy QR, loaded from the server with this order's id at the end of
        // the query.
        String code = glideModel(paid.findViewById(R.id.imgweixin));
        assertTrue(code.startsWith(server.base() + "qrcode_electronic_policy.png?"));
        assertTrue(code.endsWith("&id=1011"));
        paid.findViewById(R.id.tvBack).performClick();
        assertTrue(paid.isFinishing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void history_listsTheDoneOrdersWithDatesFiltersAndOpensTheInfo() throws Exception {
        logIn();
        // a server answering with an error status, its body empty
        API.HTTP = server.base() + "gone/";
        open(WanChengActivity.class);
        // The test waits until the failing request has been answered, then idles so the screen
        // handles the error status and empty body before the base is restored.
        waitUntil(() -> server.answered("gone/history_work_order") > 0);
        idleFor(100);
        API.HTTP = server.base();

        WanChengActivity history = open(WanChengActivity.class);
        ListView list = history.findViewById(R.id.item_list);
        // The restored server lists three done orders. The first row's date is checked by its
        // prefix only.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        String date = text(list.getAdapter().getView(0, null, list), R.id.tv5);
        assertTrue(date, date.startsWith("2026-12"));

        // Each filter tab narrows the same adapter: two orders, then one. The in-review tab also
        // relabels itself and shows two, and the all tab brings back three.
        history.findViewById(R.id.tv_yitixiang).performClick();
        assertEquals(2, list.getAdapter().getCount());
        history.findViewById(R.id.tv_yitixiang2).performClick();
        assertEquals(1, list.getAdapter().getCount());
        history.findViewById(R.id.tv_yiwanc1).performClick();
        assertEquals("审核中", text(history, R.id.tv_yiwanc1));
        assertEquals(2, list.getAdapter().getCount());
        history.findViewById(R.id.tv_yiwanc).performClick();
        assertEquals(3, list.getAdapter().getCount());

        // Tapping the first row opens the order info with the long ID 1012 and STATE 1.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent info = nextStarted(history);
        assertEquals(GongDanDetailActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(1012, info.getLongExtra("ID", 0));
        assertEquals(1, info.getIntExtra("STATE", 0));
    }
}

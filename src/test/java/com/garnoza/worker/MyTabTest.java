package com.garnoza.worker;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnoza.worker.config.API;
import com.garnoza.worker.dialog.NumberPickerView;
import com.garnoza.worker.fragment.MyFragment;
import com.garnoza.worker.ui.HuoLiZhiActivity;
import com.garnoza.worker.ui.KaiPiaoJineActivity;
import com.garnoza.worker.ui.KeFuActivity;
import com.garnoza.worker.ui.LeaveActivity;
import com.garnoza.worker.ui.MessagrInfoActivity;
import com.garnoza.worker.ui.MyPartsActivity;
import com.garnoza.worker.ui.MyRewardActivity;
import com.garnoza.worker.ui.PalyAVideoctivity;
import com.garnoza.worker.ui.PalyActivity;
import com.garnoza.worker.ui.SystemMessagenActivity;
import com.garnoza.worker.ui.TuiGuangHaiBaoManagerActivity;
import com.garnoza.worker.ui.TuiGuangManagerActivity;
import com.garnoza.worker.ui.WanChengActivity;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab and the screens it opens. */
public class MyTabTest extends AppTest {

    @Before
    public void webBase() {
        // server.base() ends in a slash, as the server.base() + "news/2.html" checks show, while
        // page paths are appended to HTTPTP with a leading slash. So the last character is cut to
        // avoid a double slash.
        API.HTTPTP = server.base().substring(0, server.base().length() - 1);
    }


    /**
     * Clicks one row of the My page and returns the class name of the screen the app asked for;
     * each call takes that intent off the queue, so consecutive calls see one click's screen each.
     */
    private static String opens(MainActivity main, View page, int row) {
        page.findViewById(row).performClick();
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void myPage_loadsItsPageFillsTheRowsAndAnswersTheBridge() throws Exception {
        String token = logIn();
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.lv_my).performClick();
        // The My fragment is taken from the pager's adapter at position 1, the index the lv_my tab
        // selects.
        MyFragment my = (MyFragment) ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp)).getAdapter()).getItem(1);
        View page = my.getView();
        WebView web = page.findViewById(R.id.wvwebview);
        // The page address embeds the token logIn returned, so it only matches if the login saved
        // that token under apitoken.
        assertEquals(API.HTTPTP + "/jxhfx/#/pages/index/info_index?apitoken=" + token, shadowOf(web).getLastLoadedUrl());
        assertEquals("张师傅", text(page, R.id.tv_nick));
        // tv_msg is filled after a server answer; only its leading digit is checked.
        waitUntil(() -> text(page, R.id.tv_msg).startsWith("2"));

        // Each row's intent is read straight after its click, so a row that started nothing would
        // fail here with a null intent.
        assertEquals(WanChengActivity.class.getName(), opens(main, page, R.id.ly_lsgd));
        assertEquals(LeaveActivity.class.getName(), opens(main, page, R.id.ly_qj));
        assertEquals(HuoLiZhiActivity.class.getName(), opens(main, page, R.id.llhuolizhi));
        assertEquals(KaiPiaoJineActivity.class.getName(), opens(main, page, R.id.tv_kaipiao));
        assertEquals(TuiGuangHaiBaoManagerActivity.class.getName(), opens(main, page, R.id.ly_yqhy));
        assertEquals(PalyActivity.class.getName(), opens(main, page, R.id.ly_pj));
        assertEquals(SystemMessagenActivity.class.getName(), opens(main, page, R.id.ly_msg));
        assertEquals(TuiGuangManagerActivity.class.getName(), opens(main, page, R.id.ly_jgb));
        page.findViewById(R.id.ly_jl).performClick();
        Intent reward = nextStarted(main);
        assertEquals(MyRewardActivity.class.getName(), reward.getComponent().getClassName());
        // The reward row hands the worker's score as the string extra fenshu; the seed value -5.5
        // is the same negative case reward_isRedWhenNegative checks.
        assertEquals("-5.5", reward.getStringExtra("fenshu"));

        ((MyFragment.AndroidJs) shadowOf(web).getJavascriptInterface("AndroidJs")).bindwx();
        // bindwx is called on the bridge object directly, as the page's script would; idleFor(0)
        // runs the looper so the toast it posts is in place for the check.
        idleFor(0);
        assertEquals("\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invoicedAmounts_eachTabListsItsOwnKind() throws Exception {
        logIn();
        KaiPiaoJineActivity amounts = open(KaiPiaoJineActivity.class);
        ListView list = amounts.findViewById(R.id.list_item);
        // The first tab lists one entry of the seed data; the adapter may still be null while the
        // request is out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("工单1012 平台代收", text(list.getAdapter().getView(0, null, list), R.id.tvTitle));
        amounts.findViewById(R.id.tvGCD).performClick();
        // The second tab also holds one entry, so the wait is on the title changing rather than on
        // the count.
        waitUntil(() -> "工单1013 工厂代收".equals(text(list.getAdapter().getView(0, null, list), R.id.tvTitle)));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("200元", text(list.getAdapter().getView(0, null, list), R.id.tvMoney));
    }

    @Test
    public void fireRanking_listsThePickedClassAndTheWorkersPlace() throws Exception {
        logIn();
        HuoLiZhiActivity fire = open(HuoLiZhiActivity.class);
        GridView tabs = fire.findViewById(R.id.gridv);
        ListView ranking = fire.findViewById(R.id.lv);
        // Four class tabs; the first class ranks two workers and the seed worker is not among
        // them, hence no place is shown.
        waitUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 4 && ranking.getAdapter().getCount() == 2);
        // the worker is not in the first class
        assertEquals("暂无", text(fire, R.id.tvpaiming));
        // Position 1 picks the second class, which ranks four workers with the seed worker third
        // on 88, and the gap text gives 7 points to the worker above.
        tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
        waitUntil(() -> ranking.getAdapter().getCount() == 4);
        assertEquals("88", text(fire, R.id.tv_huolizhi));
        assertEquals("第3名", text(fire, R.id.tvpaiming));
        assertTrue(text(fire, R.id.tvChaju).contains("王师傅还相差7点"));
    }

    @Test
    public void reward_isRedWhenNegative() {
        // Opened without a login, since the colour comes from the sign of fenshu alone: -5.5 gives
        // the ff0000 colour and 3 gives qiandao_text67.
        MyRewardActivity negative = open(MyRewardActivity.class, new Intent().putExtra("fenshu", "-5.5"));
        assertEquals(negative.getResources().getColor(R.color.ff0000), ((android.widget.TextView) negative.findViewById(R.id.tvMoney)).getCurrentTextColor());
        MyRewardActivity positive = open(MyRewardActivity.class, new Intent().putExtra("fenshu", "3"));
        assertEquals(positive.getResources().getColor(R.color.qiandao_text67), ((android.widget.TextView) positive.findViewById(R.id.tvMoney)).getCurrentTextColor());
    }

    /** Picks the day (1-based) in the date dialog the screen opened and confirms. */
    private static void pickDay(int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPickerView) dialog.findViewById(R.id.picker_wei)).setValue(day - 1);
        dialog.findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void leave_reachesTheServerAndTheEndMustFollowTheStart() throws Exception {
        logIn();
        LeaveActivity leave = open(LeaveActivity.class);
        leave.findViewById(R.id.ly_type).performClick();
        // The type popup is found by its picker_ting view; confirming with no change keeps its
        // first type.
        waitUntil(() -> popup() != null && popup().getContentView().findViewById(R.id.picker_ting) != null);
        popup().getContentView().findViewById(R.id.btn_yes).performClick();
        assertEquals("事假", text(leave, R.id.tv_type));

        leave.findViewById(R.id.ly_start_time).performClick();
        pickDay(2);
        leave.findViewById(R.id.ly_end_time).performClick();
        pickDay(2);
        // Start and end on the same day are refused with a toast, and no end date is kept, as the
        // submit's toast below shows.
        waitForToast("结束时间必须大于开始时间");
        ((EditText) leave.findViewById(R.id.et_content)).setText("家中有事");
        leave.findViewById(R.id.tv_tj).performClick();
        waitForToast("请选择请假结束时间！");
        leave.findViewById(R.id.ly_end_time).performClick();
        pickDay(4);
        // Start on day 2 and end on day 4 count as 2 days: the difference of the days, not
        // inclusive.
        assertEquals("2天", text(leave, R.id.tv_day));
        // a later start counts the days again; a start on or after the end takes the end away
        leave.findViewById(R.id.ly_start_time).performClick();
        pickDay(3);
        // Moving the start to day 3 recounts against the kept end on day 4, giving 1 day.
        assertEquals("1天", text(leave, R.id.tv_day));
        leave.findViewById(R.id.ly_start_time).performClick();
        pickDay(5);
        // A start on day 5, after the end on day 4, clears the end date, so submitting asks for it
        // again.
        assertEquals("", text(leave, R.id.tv_end_time));
        leave.findViewById(R.id.tv_tj).performClick();
        waitForToast("请选择请假结束时间！");
        leave.findViewById(R.id.ly_start_time).performClick();
        pickDay(2);
        leave.findViewById(R.id.ly_end_time).performClick();
        pickDay(4);
        leave.findViewById(R.id.tv_tj).performClick();
        // After a valid submit the screen finishes; the server is checked to have stored the type
        // and the day count as the screen showed them.
        waitUntil(leave::isFinishing);
        JsonObject stored = server.state().getAsJsonArray("leaves").get(0).getAsJsonObject();
        assertEquals("事假", stored.get("leave_type").getAsString());
        assertEquals("2天", stored.get("duration").getAsString());
    }

    @Test
    public void posters_saveTheServersPosterAndCopyTheInvite() throws Exception {
        logIn();
        // the second poster is missing on the server
        server.state().getAsJsonObject("posters").getAsJsonArray("imgs").set(1, new com.google.gson.JsonPrimitive("{base}poster/9.png"));
        TuiGuangHaiBaoManagerActivity posters = open(TuiGuangHaiBaoManagerActivity.class);
        MZBannerView banner = posters.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner's first child is its ViewPager; the wait is for both poster pages.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        posters.findViewById(R.id.fenxiang2).performClick();
        waitForToast("图片已保存到相册");
        File[] saved = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one picture is in the public Pictures folder, and it decodes, so the saved file
        // holds image data.
        assertEquals(1, saved.length);
        assertTrue(android.graphics.BitmapFactory.decodeFile(saved[0].getPath()) != null);
        pager.setCurrentItem(1);
        posters.findViewById(R.id.fenxiang2).performClick();
        waitForToast("图片保存失败");

        posters.findViewById(R.id.fenxiang4).performClick();
        ClipboardManager clipboard = (ClipboardManager) posters.getSystemService(Context.CLIPBOARD_SERVICE);
        // The invite link copied to the clipboard is built on the server base with the worker's
        // code.
        assertEquals(server.base() + "invite?code=ZS001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void videos_listTheServersVideosAndPlayThePickedOne() throws Exception {
        logIn();
        PalyActivity videos = open(PalyActivity.class);
        ListView list = videos.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Picking the second row hands that video's address as the PLAYURL extra, and the player
        // sets the same address on its VideoView.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent play = nextStarted(videos);
        assertEquals(PalyAVideoctivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.base() + "video/washer.mp4", play.getStringExtra("PLAYURL"));
        PalyAVideoctivity player = open(PalyAVideoctivity.class, play);
        assertEquals(server.base() + "video/washer.mp4", shadowOf((android.widget.VideoView) player.findViewById(R.id.video)).getVideoURIString());
    }

    @Test
    public void messages_listAndOpenTheMessage() throws Exception {
        logIn();
        SystemMessagenActivity messages = open(SystemMessagenActivity.class);
        assertEquals("系统消息", text(messages, R.id.tb_tv_title));
        ListView list = messages.findViewById(R.id.list_item);
        // Three seed messages; the first row opens the message screen with its title and page
        // address.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent info = nextStarted(messages);
        assertEquals(MessagrInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("平台服务规范更新", info.getStringExtra("TITEL"));
        assertEquals(server.base() + "news/1.html", info.getStringExtra("STRURL"));
    }

    @Test
    public void customerService_pageCarriesThePhoneAndName() throws Exception {
        logIn();
        KeFuActivity chat = open(KeFuActivity.class);
        String url = shadowOf((WebView) chat.findViewById(R.id.wvwebview)).getLastLoadedUrl();
        // The customer-service page is loaded over https with the login phone and the URL-encoded
        // nickname as visitor id and name.
        assertTrue(url, url.startsWith("https://") && url.contains("visiter_id=" + PHONE + "&visiter_name=" + Uri.encode("张师傅")));
    }

    @Test
    public void promotion_loadsItsPage() throws Exception {
        String token = logIn();
        TuiGuangManagerActivity promotion = open(TuiGuangManagerActivity.class);
        // Like the My page, the promotion page address embeds the login token.
        assertEquals(API.HTTPTP + "/jxhfx/#/pages/member/tuiguang?apitoken=" + token,
                shadowOf((WebView) promotion.findViewById(R.id.wvwebview)).getLastLoadedUrl());
    }

    @Test
    public void parts_listAndTotalComeFromTheServer() throws Exception {
        logIn();
        MyPartsActivity parts = open(MyPartsActivity.class);
        // The total is formatted with two decimals and a unit, and appears only after the server
        // answers, so the test waits on it before reading the list.
        waitUntil(() -> text(parts, R.id.tv_pjze).equals("配件总额：115.50元"));
        ListView list = parts.findViewById(R.id.list_part);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("空调电容", text(list.getAdapter().getView(0, null, list), R.id.tvName));
    }
}

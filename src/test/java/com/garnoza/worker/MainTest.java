package com.garnoza.worker;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.garnoza.worker.ui.MessagrInfoActivity;
import com.garnoza.worker.view.popwindow.NoScrollViewPager;

import com.hyphenate.chat.ChatClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen. */
public class MainTest extends AppTest {

    @Test
    public void tabsHeaderNewsPopupAndChatAfterARestart() throws Exception {
        logIn();
        // the process starts again, with the login saved: the main screen signs the worker into the chat
        RuntimeEnvironment.getApplication().onCreate();
        // Before the main screen opens, the chat client has no saved login, so the assertTrue
        // after open shows that MainActivity did the chat sign-in itself.
        assertFalse(ChatClient.getInstance().isLoggedInBefore());
        MainActivity main = open(MainActivity.class);
        assertTrue(ChatClient.getInstance().isLoggedInBefore());
        // The score comes back on another thread, so waitUntil turns the looper until the view
        // holds the server's value.
        waitUntil(() -> text(main, R.id.tv_huolizhi).equals("88"));
        // 88 fire: three seed workers have more
        assertEquals("第4名", text(main, R.id.tvpaiming));

        NoScrollViewPager vp = main.findViewById(R.id.vp);
        // Pager positions are home 0, My 1 and settings 2; the llShow header is hidden on My and
        // shows again once home is tapped.
        assertEquals(3, vp.getAdapter().getCount());
        main.findViewById(R.id.lv_my).performClick();
        assertEquals(1, vp.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.llShow).getVisibility());
        main.findViewById(R.id.lv_setting).performClick();
        assertEquals(2, vp.getCurrentItem());
        main.findViewById(R.id.lv_home).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llShow).getVisibility());

        // The popup appears only after the news answer arrives, so the test polls news() rather
        // than the latest popup, which may be a different one.
        waitUntil(() -> news() != null);
        PopupWindow news = news();
        assertTrue(text(news.getContentView(), R.id.tvshouyetanchuanwenzi).contains("年底结算时间通知"));
        news.getContentView().findViewById(R.id.tvshouyetanchuango).performClick();
        Intent info = nextStarted(main);
        assertEquals(MessagrInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("年底结算时间通知", info.getStringExtra("TITEL"));
        assertEquals(server.base() + "news/2.html", info.getStringExtra("STRURL"));
        // Tapping through also dismisses the popup.
        assertTrue(!news.isShowing());
    }

    private static PopupWindow news() {
        PopupWindow latest = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns the latest popup only when its view has the news button, and null otherwise, so
        // any other popup counts as not shown yet.
        return latest != null && latest.getContentView().findViewById(R.id.tvshouyetanchuango) != null ? latest : null;
    }
}

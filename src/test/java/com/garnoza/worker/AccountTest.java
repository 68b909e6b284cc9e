/*
 * Robolectric tests that drive the account screens end to end against the test server: login,
 * registration, password change, settings and logout, feedback, and profile editing. Each test
 * opens activities, types into fields and clicks views. It then waits for toasts, finishing
 * screens or started intents, and checks the stored preferences or the server's state. The private
 * login helper bypasses the UI to confirm that credentials set through a screen really work.
 */
package com.garnoza.worker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.garnoza.worker.config.API;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.ui.AlramActivity;
import com.garnoza.worker.ui.ChangePwdActivity;
import com.garnoza.worker.ui.FeedbackActivity;
import com.garnoza.worker.ui.LoginActivity;
import com.garnoza.worker.ui.MyInfoActivity;
import com.garnoza.worker.ui.RegisterActivity;
import com.garnoza.worker.ui.SettingActivity;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account: log in, register, change password, settings, feedback, profile. */
public class AccountTest extends AppTest {

    /**
     * The id must name an EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }


    /**
     * Calls the login endpoint directly and synchronously, bypassing the UI, and returns the code
     * field of the JSON reply so tests can check that credentials work.
     */
    private int login(String phone, String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        String body = HttpConfig.retrofit().create(APIService.class).login(params).execute().body();
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt();
    }

    /**
     * Walks the login screen from empty input through a wrong password and a failing server to a
     * successful login.
     */
    @Test
    public void logIn_checksThePhoneThenSavesTheTokenAndOpensMain() {
        LoginActivity login = open(LoginActivity.class);
        // With nothing typed, the phone check rejects the tap first.
        login.findViewById(R.id.tv_login).performClick();
        waitForToast("请输入您的手机号");

        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pwd, "wrong");
        login.findViewById(R.id.tv_login).performClick();
        waitForToast("账号或密码错误");
        // A rejected login must leave the screen open.
        assertFalse(login.isFinishing());

        // a server answering with an error status, its body empty
        API.HTTP = server.base() + "gone/";
        login.findViewById(R.id.tv_login).performClick();
        waitForToast("请求失败");
        // API.HTTP is restored at once so the following login reaches the working server.
        API.HTTP = server.base();

        type(login, R.id.et_pwd, PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        // Success shows as the screen finishing; the token and nickname must then be stored and
        // MainActivity started next.
        waitUntil(login::isFinishing);
        assertFalse(SharedPreferencesUtils.getStringDate("apitoken").isEmpty());
        assertEquals("张师傅", SharedPreferencesUtils.getStringDate("nicheng"));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /**
     * Fills the registration form in order, checking that each click stops at the first missing
     * item, then registers with the code the test server issued.
     */
    @Test
    public void register_stopsAtTheFirstMissingItemAndRegistersWithTheIssuedCode() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        String phone = "13900001111";
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.tv_send_code).performClick();
        // Once the code request succeeds, the send button turns into a countdown ending in 秒.
        waitUntil(() -> text(register, R.id.tv_send_code).endsWith("秒"));

        register.findViewById(R.id.tv_register).performClick();
        waitForToast("请上传身份证正面图片");

        // a picture with no file path is not uploaded
        register.findViewById(R.id.imgzhengmian).performClick();
        idleFor(0);
        popup().getContentView().findViewById(R.id.tvxiangce).performClick();
        pickPicture(register);

        // the three ID photos: camera -> compression -> upload
        int[] slots = {R.id.imgzhengmian, R.id.imgfanmian, R.id.imgshouchfan};
        String[] next = {"请上传身份证反面图片", "请上传身份证手持图片", "请输入您的真实姓名"};
        // After each camera photo, compression and upload finish asynchronously. Register is
        // therefore clicked repeatedly until the toast names the next missing item, which proves
        // this photo was accepted.
        for (int i = 0; i < 3; i++) {
            register.findViewById(slots[i]).performClick();
            idleFor(0);
            popup().getContentView().findViewById(R.id.tvpaizhao).performClick();
            takePicture(register);
            // Copied to a final local because the lambda cannot capture the changing loop index.
            String expected = next[i];
            waitUntil(() -> {
                register.findViewById(R.id.tv_register).performClick();
                return expected.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            });
        }

        type(register, R.id.et_name, "钱师傅");
        register.findViewById(R.id.tvleimu).performClick();
        idleFor(0);
        popup().getContentView().findViewById(R.id.btn_yes).performClick();
        assertEquals("家电清洗", text(register, R.id.tvleimu));
        register.findViewById(R.id.tvAddress).performClick();
        // Accepting the address dialog's default selection fills tvAddress with the region checked
        // below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("上海市上海市黄浦区", text(register, R.id.tvAddress));
        type(register, R.id.etdizhi, "南京东路1号");
        // server.smsCode returns the code issued for this phone, so registration passes the code
        // check.
        type(register, R.id.et_code, server.smsCode(phone));
        type(register, R.id.et_pass, "secret1");
        register.findViewById(R.id.tv_register).performClick();
        // Every field is valid at this point, so only the agreement tick is missing.
        waitForToast("请阅读并同意《注册协议》");
        register.findViewById(R.id.iv_select).performClick();
        register.findViewById(R.id.tv_register).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "注册成功!等待审核，审核通过才可以登录".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(register.isFinishing());
        // A direct login with the new credentials answering 200 confirms that the account exists
        // on the server.
        assertEquals(200, login(phone, "secret1"));
    }

    /**
     * Proves that a wrong code is refused and that only the issued code changes the password.
     */
    @Test
    public void changePassword_withTheIssuedCodeOnly() throws Exception {
        ChangePwdActivity change = open(ChangePwdActivity.class);
        type(change, R.id.et_phone, PHONE);
        change.findViewById(R.id.tv_send_code).performClick();
        waitUntil(() -> text(change, R.id.tv_send_code).endsWith("秒后重发"));
        // The wrong code always differs from the issued one: if the server issued 000000 the test
        // types 111111, otherwise it types 000000.
        type(change, R.id.et_code, "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000");
        type(change, R.id.et_pass, "newpass");
        change.findViewById(R.id.tv_ok).performClick();
        waitForToast("验证码错误");
        assertFalse(change.isFinishing());

        type(change, R.id.et_code, server.smsCode(PHONE));
        change.findViewById(R.id.tv_ok).performClick();
        waitUntil(change::isFinishing);
        assertEquals(200, login(PHONE, "newpass"));
    }

    /**
     * Opens each settings entry from the main screen's third page and checks which activity
     * starts. It then logs out from there, and again from SettingActivity.
     */
    @Test
    public void settings_openTheirScreensAndLogOut() throws Exception {
        logIn();
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.lv_setting).performClick();
        ViewPager vp = main.findViewById(R.id.vp);
        // Index 2 of the pager adapter is the settings page, and its view is used directly to
        // click the entries.
        android.view.View setting = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(2).getView();
        setting.findViewById(R.id.tv_chanage_pwd).performClick();
        assertEquals(ChangePwdActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        setting.findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        setting.findViewById(R.id.tv_tixing).performClick();
        Intent alarm = nextStarted(main);
        assertEquals(AlramActivity.class.getName(), alarm.getComponent().getClassName());
        // getLongExtra defaults to 0 here, so reading -1 proves the screen put ID -1 into the
        // intent.
        assertEquals(-1, alarm.getLongExtra("ID", 0));
        setting.findViewById(R.id.tv_tuichu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // Logging out from the main screen clears the saved phone and password and opens
        // LoginActivity.
        assertEquals("", SharedPreferencesUtils.getStringDate("mobile"));
        assertEquals("", SharedPreferencesUtils.getStringDate("passwd"));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        logIn();
        SettingActivity settingActivity = open(SettingActivity.class);
        settingActivity.findViewById(R.id.tv_tuichu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // This path clears the token and phone, finishes the screen and starts MainActivity
        // instead.
        assertEquals("", SharedPreferencesUtils.getStringDate("apitoken"));
        assertEquals("", SharedPreferencesUtils.getStringDate("mobile"));
        assertTrue(settingActivity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(settingActivity).getComponent().getClassName());
    }

    /**
     * Submits feedback through the screen, then reads the first stored feedback row from the
     * server's state to check its content.
     */
    @Test
    public void feedback_reachesTheServer() throws Exception {
        logIn();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        type(feedback, R.id.et_content, "派单太少");
        feedback.findViewById(R.id.tv_tj).performClick();
        // FeedbackActivity finishes only on a code 200 reply, so waiting for it means the server
        // accepted the text.
        waitUntil(feedback::isFinishing);
        JsonObject row = server.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("派单太少", row.get("content").getAsString());
    }

    /**
     * Opens the profile from the avatar on the main screen's second page and edits the name and
     * picture. It then saves and reopens the profile to see both kept.
     */
    @Test
    public void profile_opensFromTheAvatarShowsThePictureAndSavesNameAndPicture() throws Exception {
        logIn();
        MainActivity main = open(MainActivity.class);
        ViewPager vp = main.findViewById(R.id.vp);
        android.widget.ImageView head = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView().findViewById(R.id.iv_head);
        // the seed worker has no picture: a placeholder to tap
        assertTrue(head.getDrawable() != null);
        head.performClick();
        Intent profile = nextStarted(main);
        assertEquals(MyInfoActivity.class.getName(), profile.getComponent().getClassName());

        MyInfoActivity info = open(MyInfoActivity.class, profile);
        // The name is filled in asynchronously, so the test waits for it.
        waitUntil(() -> text(info, R.id.tvName).equals("张师傅"));
        assertTrue(info.findViewById(R.id.img).isShown());
        assertFalse(info.findViewById(R.id.rlClose).isShown());
        // tvBianJi toggles editing; after the save below, its text returns to 编辑.
        info.findViewById(R.id.tvBianJi).performClick();
        assertTrue(info.findViewById(R.id.img).isShown());
        info.findViewById(R.id.rlClose).performClick();
        info.findViewById(R.id.tvBianJi).performClick();
        // Saving right after tapping rlClose is refused with the empty-nickname toast.
        waitForToast("昵称不能为空！");
        type(info, R.id.tvName, "张大师傅");
        info.findViewById(R.id.img).performClick();
        popup().getContentView().findViewById(R.id.tvxiangce).performClick();
        // The album pick yields no upload; the camera photo that follows is what changes the
        // picture.
        pickPicture(info);
        info.findViewById(R.id.img).performClick();
        popup().getContentView().findViewById(R.id.tvpaizhao).performClick();
        takePicture(info);
        // Once the upload completes, the Glide model switches to a URL under the server's files/
        // path.
        waitUntil(() -> glideModel(info.findViewById(R.id.img)).startsWith(server.base() + "files/"));
        String picture = glideModel(info.findViewById(R.id.img));
        info.findViewById(R.id.tvBianJi).performClick();
        // The button text returning to 编辑 marks the save as finished before the server state is
        // read.
        waitUntil(() -> text(info, R.id.tvBianJi).equals("编辑"));
        JsonObject worker = server.state().getAsJsonArray("workers").get(0).getAsJsonObject();
        assertEquals("张大师傅", worker.get("name").getAsString());
        assertEquals(picture, worker.get("head_url").getAsString());

        // A fresh screen opened with the same intent shows the saved name and picture, so both
        // were stored and not just displayed.
        MyInfoActivity again = open(MyInfoActivity.class, profile);
        waitUntil(() -> text(again, R.id.tvName).equals("张大师傅"));
        assertEquals(picture, glideModel(again.findViewById(R.id.img)));
    }
}

/*
 * Shows the installed version on the settings screen and routes taps to password change, feedback,
 * reminders and logout, with a latest-version toast for two rows. initView sets the layout.
 * initData then titles the toolbar, hides the back arrow and calls initEvent, which registers this
 * activity as the one click listener for six rows. onClick dispatches those taps by view id. The
 * bound fields must already be filled before initData runs, since it uses them directly, and
 * onDestroy releases them through ButterKnife.unbind.
 */
package com.garnoza.worker.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garnoza.worker.MainActivity;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.utils.SharedPreferencesUtils;

//设置界面
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_return)
    ImageView iv_return;

    @Bind(R.id.tb_tv_title)
    TextView tb_tv_title;
    @Bind(R.id.tv_chanage_pwd)
    TextView tv_chanage_pwd;
    @Bind(R.id.tv_feedback)
    TextView tv_feedback;
    @Bind(R.id.tv_shuoming)
    TextView tv_shuoming;
    @Bind(R.id.tv_gegnxing)
    TextView tv_gegnxing;
    @Bind(R.id.tv_gegnxing1)
    TextView tv_gegnxing1;
    @Bind(R.id.tv_tixing)
    TextView tv_tixing;
    @Bind(R.id.tv_tuichu)
    TextView tv_tuichu;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initData() {
        iv_return.setVisibility(View.GONE);
        tb_tv_title.setText("设置");
        initEvent();
    }

    private void initEvent() {
        tv_tuichu.setOnClickListener(this);
        tv_chanage_pwd.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_shuoming.setOnClickListener(this);
        tv_gegnxing.setOnClickListener(this);
        tv_tixing.setOnClickListener(this);
        // tv_gegnxing1 gets no click listener and only displays the version text; if the version
        // lookup throws, the text stays as the layout set it.
        try {
            tv_gegnxing1.setText("当前版本 "+getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tuichu:///退出当前账号
                showDailog();
                break;
            case R.id.tv_chanage_pwd:
                startActivity(new Intent(SettingActivity.this, ChangePwdActivity.class));
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                break;
            case R.id.tv_shuoming:
                showToast("已是最新版本");
                break;
            case R.id.tv_gegnxing:
                showToast("已是最新版本");
                break;
            // Opens the reminder screen with -1 for both the long "ID" extra and the int "state"
            // extra.
            case R.id.tv_tixing:
                Bundle bundle = new Bundle();
                bundle.putLong("ID", -1);
                bundle.putInt("state", -1);
                startActivity(new Intent(SettingActivity.this, AlramActivity.class).putExtras(bundle));
                break;
        }
    }


    /**
     * Asks for confirmation before logging out; the cancel button does nothing beyond the dialog
     * closing itself.
     */
    private void showDailog() {
        //创建对话框构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置对话框标题
        builder.setTitle("提示");
        //设置对话框内容文本
        builder.setMessage("确定是否退出？");
        //设置正面按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Emptying mobile and passwd matters beyond this screen: SplashActivity sends the
                // user to LoginActivity when either stored value is empty, so the next launch asks
                // for login. The api token is cleared too, then AppExit runs before MainActivity
                // is started.
                SharedPreferencesUtils.setStringDate("mobile", "");
                SharedPreferencesUtils.setStringDate("passwd", "");
                SharedPreferencesUtils.setStringDate("apitoken", "");
                BaseApplication.getApplication().AppExit();
                startActivity(MainActivity.class);
            }
        });
        //设置反面按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //点击取消关闭对话框
            }
        });

        //使用构造器创建一个对话框
        AlertDialog dialog = builder.create();
        //显示出创建的对话框
        dialog.show();

    }

    /**
     * 获取版本名称
     * @return    版本名称
     */
    private String getVersionName() throws Exception {
        // Reads this package's versionName from PackageManager; a NameNotFoundException reaches
        // the caller through the throws clause, where initEvent catches it.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packageInfo.versionName;
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, so the fields become null only after the base class has
        // finished its own teardown.
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}

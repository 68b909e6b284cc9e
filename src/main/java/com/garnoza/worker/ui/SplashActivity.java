/*
 * Shows a full-screen welcome image, fetches version and address data from the server, then either
 * starts a forced app update or moves on to login or the main screen. onResume triggers
 * GetFileUploadApp once, guarded by flag. Its callback stores the web and shop addresses and
 * compares the server version with the installed one. When no update is needed, it posts message 1
 * to handler after two seconds. handler picks the next screen from the stored credentials and
 * finishes this one, and onDestroy drops any pending message so navigation cannot fire after the
 * activity is gone.
 */
package com.garnoza.worker.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garnoza.worker.MainActivity;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.config.API;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.entity.BanBenEntity;
import com.garnoza.worker.entity.LoginEntity;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

import model.UiConfig;
import model.UpdateConfig;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import update.UpdateAppUtils;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity {

    /**
     * Message 1 routes to LoginActivity when either stored mobile or passwd is empty, the state
     * that logout in SettingActivity leaves. Otherwise it routes to MainActivity. It then finishes
     * the splash so back does not return here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String mobile = SharedPreferencesUtils.getStringDate("mobile", "");
                String password = SharedPreferencesUtils.getStringDate("passwd", "");
                startActivity(mobile.isEmpty() || password.isEmpty() ? LoginActivity.class : MainActivity.class);
                finish();
            }
        };
    };

    private LinearLayout llUp;
    private ImageView imgwelcome;
    private TextView tvqueding;
    private ProgressDialog pd;
    private TextView tvContext;
    private LoginEntity postCodeBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        isPermisson = false;
        // The full-screen flag is set before setContentView so the welcome image covers the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        llUp = findViewById(R.id.llUp);
        tvqueding = findViewById(R.id.tvqueding);
        tvContext = findViewById(R.id.tvContext);
        imgwelcome = findViewById(R.id.imgwelcome);
        Glide.with(this).load("https://static-assets.example/jingtaituku/welcome.png").into(imgwelcome);
        // This button relies on banbenBean, which only a successful server reply fills. It empties
        // the 360Download folder on external storage, opens the download address with whatever app
        // handles ACTION_VIEW for it, and closes the splash.
        tvqueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteAllFiles(new File(Environment.getExternalStorageDirectory() + "/360Download"));
                Uri uri = Uri.parse(banbenBean.getData().getDownload_address());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private BanBenEntity banbenBean;

    /**
     * flag limits the version request to one per activity instance: onResume and the address
     * dialog both check it and set it true, so returning to this screen does not repeat the
     * request.
     */
    private boolean flag;

    /**
     * Shows an editable address field. Confirming sends the typed text to GetFileUploadApp, which
     * stores it as weburl in place of the server's web address, unless a request has already been
     * made.
     */
    private void showExitDialog03() {
        final EditText edt = new EditText(this);
        edt.setMinLines(3);
        edt.setText("http://192.168.1.115:8080/worker_h5/jxhfx/index.html#/pages/index/login?time=012345678&random=1678809647");
        AlertDialog alertDialog02 = new AlertDialog.Builder(this)
                .setTitle("请输入地址")
                .setIcon(R.drawable.umeng_socialize_wxcircle)
                .setView(edt)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (!flag)
                        GetFileUploadApp(edt.getText().toString());
                    flag = true;
                })
                .setNegativeButton("取消", null)
                .show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!flag)
            GetFileUploadApp("");
        flag = true;
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the delayed navigation from starting another
        // activity after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * An empty strurl stores the server's web_url as weburl; any other value is stored instead. A
     * non-200 code, a parse error or a network failure shows the busy toast and leaves the splash
     * on screen with no navigation.
     */
    public void GetFileUploadApp(String strurl) {
        HttpConfig.retrofit().create(APIService.class).GetFileUploadApp().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    int code = jsonObject.getInt("code");
                    if (200 == code) {
                        // Version names are compared as integers after removing dots: installed
                        // "1.2.3" gives 123 and server "1.3.0" gives 130, so 130 > 123 starts the
                        // update, while equal or lower values schedule navigation. Any other
                        // non-digit character makes parseInt throw and lands in the catch block.
                        int loadVersion = Integer.parseInt(getVersionName().replace(".", "")); //获取版本号（内部识别号）
                        banbenBean = new Gson().fromJson(response.body().toString(), BanBenEntity.class);
                        // API.HTTPTP takes the part of web_url before "/jxhfx/#/"; for
                        // "a/jxhfx/#/b" that is "a", and a web_url without that separator is kept
                        // whole.
                        API.HTTPTP = banbenBean.getData().getWeb_url().split("/jxhfx/#/")[0].toString();
                        if ("".equals(strurl))
                        SharedPreferencesUtils.setStringDate("weburl", banbenBean.getData().getWeb_url());
                        else
                        SharedPreferencesUtils.setStringDate("weburl", strurl);
                        SharedPreferencesUtils.setStringDate("shopweburl", banbenBean.getData().getStore_url());
                        int version1 = Integer.parseInt(banbenBean.getData().getVersion().replace(".", ""));
                        if (version1 > loadVersion) {
                            // This update is forced and always shows its download dialog, and this
                            // branch posts no navigation message.
                            UiConfig uiConfig = new UiConfig();
                            uiConfig.setUiType("PLENTIFUL");
                            UpdateConfig updateConfig = new UpdateConfig();
                            updateConfig.setForce(true); // 是否强制更新
                            updateConfig.setAlwaysShowDownLoadDialog(true); // 是否一直显示下载对话框
                            updateConfig.setNotifyImgRes(R.mipmap.ic_launcher);
                            UpdateAppUtils
                                    .getInstance()
                                    .apkUrl(banbenBean.getData().getDownload_address())
                                    .updateTitle("匠心帮师傅端")
                                    .updateConfig(updateConfig)
                                    .updateContent(banbenBean.getData().getDescribe())
                                    .uiConfig(uiConfig).update();
                        } else {
                            handler.sendEmptyMessageDelayed(1, 2000);
                        }
                    } else {
                        ToastUtils.showInfo(SplashActivity.this, "服务器繁忙");
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showInfo(SplashActivity.this, "服务器繁忙");
                    hideWaitDialog();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.showInfo(SplashActivity.this, "服务器繁忙");
                hideWaitDialog();
            }
        });
    }

    /**
     * 获取版本名称
     *
     * @return 版本名称
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packageInfo.versionName;
    }


    /**
     * Empties root recursively but keeps root itself. listFiles returns null for a missing path or
     * a plain file, so the recursive call on a file returns at once and the following delete
     * removes it. Subdirectories are emptied before they are deleted, and failed deletes are
     * ignored.
     */
    static void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    }


    /**
     * 下载apk
     *
     * @param url apk 路径
     */
    private static File downloadFile(Context context, String url, String versionCode, ProgressDialog pd) throws Exception {
        // Throws IOException unless external storage is mounted. It saves to
        // VersionChecker/<versionCode>.apk under external storage, creating the folder if needed.
        // The dialog's maximum is the reported content length and its progress is the running byte
        // count, updated per 1024-byte chunk.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            throw new IOException("未发现有SD卡");
        }
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setConnectTimeout(5 * 1000);
        int total = conn.getContentLength();
        pd.setMax(total);
        InputStream is = conn.getInputStream();
        String fileName = Environment.getExternalStorageDirectory() + "/" + "VersionChecker/" + versionCode + ".apk";
        File file = new File(fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buffer = new byte[1024];
        int len;
        int process = 0;
        while ((len = bis.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            process += len;
            pd.setProgress(process);
            // The toast fires only when the byte count exactly equals the reported length, so it
            // never fires when the server reports no length (-1).
            if (process == total) {
                ToastUtils.showInfo(context, "安装apk3");
            }
        }
        fos.close();
        bis.close();
        is.close();
        return file;
    }

    /**
     * 安装 apk
     */
    private static void installApk(Context context, File file) {
        ToastUtils.showInfo(context, "安装apk2");
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    //获取当前版本号
    private static double getLocalVersion(Context ctx) {
        double versionCode = 0;
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            // versionName is parsed as a double, so "1.2" gives 1.2. Only NameNotFoundException is
            // caught and returns 0.0; a name such as "1.2.3" throws NumberFormatException to the
            // caller.
            versionCode = Double.valueOf(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return 0.0;
        }
        return versionCode;
    }


    // 定义一个方法用于将字节转换成KB或者MB
    public static String bytes2kb(long bytes) {
        // Divides by 1048576 to two decimals, rounding up: 1572864 bytes gives 1.5 and returns
        // "1.5MB". Exactly 1 MB gives 1.0, which is not above 1, so it falls through to KB and
        // returns "1024.0KB"; 512 bytes returns "0.5KB".
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }
}

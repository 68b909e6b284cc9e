/*
 * Gives every screen a fixed start-up order, one reusable wait dialog and helpers for navigation
 * and the stored login user. onCreate registers the activity in BaseApplication's list, runs
 * initView, then requests any permissions still missing. onPostCreate binds ButterKnife and runs
 * initData, and onDestroy hides the dialog and removes the activity from the list. The dialog
 * helpers post to the UI thread, so callers on any thread may use them.
 */
package com.garnoza.worker.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.garnoza.worker.entity.LoginEntity;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 页面基类：initView(Bundle) 在 onCreate 中，initData() 在子类 onCreate 之后
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Checked on each create when isPermisson is true; only the entries not yet granted are
     * requested, so a fully granted set shows no prompt.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /** 是否在进入页面时申请权限 */
    protected boolean isPermisson = true;
    private ProgressDialog waitDialog;

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        // initView runs before the permission check, so a subclass can set isPermisson to false
        // inside initView to skip the request.
        initView(savedInstanceState);
        if (isPermisson) {
            List<String> missing = new ArrayList<>();
            for (String permission : PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                // The request is asynchronous with request code 1; onCreate returns and initData
                // runs without waiting for the user's answer.
                ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Bound here, after initView has set the content view, so ButterKnife-bound fields are
        // ready when initData runs.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a showing dialog from staying attached to the window being
        // destroyed.
        hideWaitDialog();
        BaseApplication.finishSingleActivity(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        ToastUitl.show(msg);
    }

    public void showWaitDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no dialog, since its window is going away.
                if (isFinishing()) {
                    return;
                }
                // One dialog is created lazily and reused; a second call while it is showing only
                // replaces the message.
                if (waitDialog == null) {
                    waitDialog = new ProgressDialog(BaseActivity.this);
                    waitDialog.setCanceledOnTouchOutside(false);
                }
                waitDialog.setMessage(msg);
                if (!waitDialog.isShowing()) {
                    waitDialog.show();
                }
            }
        });
    }

    public void hideWaitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
            }
        });
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** 保存登录用户 */
    public void setSP(LoginEntity.DataBean data) {
        // Stored as JSON under the key "user", the same key getSP reads back.
        SharedPreferencesUtils.setStringDate("user", new Gson().toJson(data));
    }

    /** 读取登录用户，未登录时为 null */
    public LoginEntity.DataBean getSP() {
        return new Gson().fromJson(SharedPreferencesUtils.getStringDate("user", ""), LoginEntity.DataBean.class);
    }
}

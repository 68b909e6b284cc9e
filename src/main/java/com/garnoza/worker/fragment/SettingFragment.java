/*
 * Runs a settings screen with entries to change the password, send feedback, set reminders, view
 * the app version and log out. Its view fields are filled by the matching view binder. initData
 * sets the title and registers this fragment as the click listener for six entries, and onClick
 * routes each click by view id. Logging out asks for confirmation, signs out of ChatClient, clears
 * the stored login and opens LoginActivity. onDestroyView releases the bound views.
 */
package com.garnoza.worker.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseFragment;
import com.garnoza.worker.ui.AlramActivity;
import com.garnoza.worker.ui.ChangePwdActivity;
import com.garnoza.worker.ui.FeedbackActivity;
import com.garnoza.worker.ui.LoginActivity;
import com.garnoza.worker.utils.SharedPreferencesUtils;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
  ImageView iv_return;
  TextView tb_tv_title;
  TextView tv_chanage_pwd;
  TextView tv_feedback;
  TextView tv_shuoming;
  TextView tv_gegnxing;
  TextView tv_gegnxing1;
  TextView tv_tixing;
  TextView tv_tuichu;

  /**
   * One shared instance is kept here for the life of the process, so each call to newInstance
   * after the first returns that same fragment object.
   */
  private static SettingFragment fragment;

  public static SettingFragment newInstance() {
    if (fragment == null) {
      fragment = new SettingFragment();
    }
    return fragment;
  }

  @Override protected int getLayoutRes() {
    return R.layout.fragment_setting;
  }

  @Override protected void initView() {

  }

  @Override protected void initData() {
    // The return icon is hidden here, and the title is set to the settings label.
    iv_return.setVisibility(View.GONE);
    tb_tv_title.setText("设置");
    // Click listeners are attached only here, so clicks on these entries do nothing until initData
    // has run.
    initEvent();
  }

  @Override protected void lazyLoad() {

  }

  private void initEvent() {
    tv_tuichu.setOnClickListener(this);
    tv_chanage_pwd.setOnClickListener(this);
    tv_feedback.setOnClickListener(this);
    tv_shuoming.setOnClickListener(this);
    tv_gegnxing.setOnClickListener(this);
    tv_tixing.setOnClickListener(this);
    // getVersionName can throw, for example if the package lookup fails. In that case the stack
    // trace is printed and the version label keeps its layout text.
    try {
      tv_gegnxing1.setText("当前版本 " + getVersionName());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * tv_gegnxing1 gets no listener, so it never reaches this switch. The tv_shuoming and
   * tv_gegnxing entries only show the same toast.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_tuichu:
        showDailog();
        break;
      case R.id.tv_chanage_pwd:
        startActivity(new Intent(getActivity(), ChangePwdActivity.class));
        break;
      case R.id.tv_feedback:
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
        break;
      case R.id.tv_shuoming:
        showToast("已是最新版本");
        break;
      case R.id.tv_gegnxing:
        showToast("已是最新版本");
        break;
      case R.id.tv_tixing:
        // -1 for both ID and state: no specific alarm is selected
        Bundle bundle = new Bundle();
        bundle.putLong("ID", -1);
        bundle.putInt("state", -1);
        startActivity(new Intent(getActivity(), AlramActivity.class).putExtras(bundle));
        break;
    }
  }

  /**
   * The negative button has an empty handler, so it just closes the dialog and changes nothing.
   */
  private void showDailog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("提示");
    builder.setMessage("确定是否退出？");
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {

        ChatClient.getInstance().logout(true, new Callback() {
          @Override public void onSuccess() {
            // Stored "mobile" and "passwd" are emptied only after ChatClient reports a successful
            // logout.
            SharedPreferencesUtils.setStringDate("mobile", "");
            SharedPreferencesUtils.setStringDate("passwd", "");
            getActivity().finish();
            startActivity(new Intent(getActivity(), LoginActivity.class));
          }

          // On a logout error nothing happens, so the stored login stays and the user remains on
          // this screen.
          @Override public void onError(int i, String s) {

          }

          @Override public void onProgress(int i, String s) {

          }
        });
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    builder.show();
  }

  /**
   * The version comes from this app's own package info. Flags of 0 request no extra data, and only
   * versionName is read.
   */
  private String getVersionName() throws Exception {
    PackageManager packageManager = getActivity().getPackageManager();
    PackageInfo packageInfo =
        packageManager.getPackageInfo(getActivity().getPackageName(), 0);
    String version = packageInfo.versionName;
    return version;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // This calls the view binder's unbind, which sets every bound view field back to null.
    ButterKnife.unbind(this);
  }
}

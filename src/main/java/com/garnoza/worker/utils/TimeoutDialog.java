/*
 * Timeout prompt dialog with two buttons, one to fetch again and one to go back. The layout is
 * inflated and the buttons are wired in onCreate, so they exist only once the dialog is first
 * shown. Clicks are forwarded to a listener registered through setDialogListener, which may be set
 * before or after showing because it is read at click time.
 */
package com.garnoza.worker.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.garnoza.worker.R;

/**
 * @desc 超时提示对话框
 */
public class TimeoutDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnTimeoutDialogClickListener mOnTimeoutDialogClickListener;

    public TimeoutDialog(Context context) {
        // The DefaultDialog style supplies the window theme; the context is kept for inflating the
        // layout later.
        super(context, R.style.DefaultDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_time_out, null);

        setContentView(dialogView); // 将自定义布局设置给当前Dialog

        // 获取Dialog所在的窗体
        Window dialogWindow = this.getWindow();
        // 设置Dialog水平居中
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);

        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the height is set to wrap content; the width keeps whatever the style gives.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        ((Button) dialogView.findViewById(R.id.btn_dialog_recollect)).setOnClickListener(this);
        ((Button) dialogView.findViewById(R.id.btn_dialog_return)).setOnClickListener(this);
    }

    public void setDialogListener(OnTimeoutDialogClickListener onTimeoutDialogClickListener) {
        mOnTimeoutDialogClickListener = onTimeoutDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog, so the listener must close it if needed; with no
        // listener set, clicks do nothing.
        switch (v.getId()) {
            case R.id.btn_dialog_recollect:// 重新获取

                if (mOnTimeoutDialogClickListener != null) {
                    mOnTimeoutDialogClickListener.onRecollect();
                }
                break;

            case R.id.btn_dialog_return:// 返回

                if (mOnTimeoutDialogClickListener != null) {
                    mOnTimeoutDialogClickListener.onReturn();
                }
                break;

            default:

                break;
        }
    }

    /**
     * Callbacks for the two buttons, one method per button.
     */
    public interface OnTimeoutDialogClickListener {
        void onRecollect();

        void onReturn();
    }
}

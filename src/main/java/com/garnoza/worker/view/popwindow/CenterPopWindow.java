/*
 * Full-screen focusable popup that inflates a layout and shows it centred over the activity as
 * soon as it is constructed. If the decor view has no window token yet, as during early activity
 * setup, showing is posted to run once the view is attached. The helper methods look up views
 * inside the inflated layout, and dismissPopupWindow closes the popup only while it is showing.
 */
package com.garnoza.worker.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 居中弹窗：创建时即显示给定布局
 */
public class CenterPopWindow extends PopupWindow {

    private final View contentView;

    public CenterPopWindow(Activity activity, int layoutRes, int styleRes) {
        super(LayoutInflater.from(activity).inflate(layoutRes, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The content view is cached so every lookup searches the inflated layout.
        contentView = getContentView();
        setAnimationStyle(styleRes);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setOutsideTouchable(true);
        final View anchor = activity.getWindow().getDecorView();
        if (anchor.getWindowToken() != null) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } else {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    showAtLocation(anchor, Gravity.CENTER, 0, 0);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is used.
        return (T) contentView.findViewById(id);
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void dismissPopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }
}

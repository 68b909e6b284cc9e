/*
 * Runs one face-collection pass for the person named in the incoming extras, showing that name and
 * starting collection as soon as data is loaded. When the collector reports a timeout, a dialog
 * offers two choices: collect again, which restarts the same collector, or go back, which closes
 * the screen. The dialog is built once and reused for later timeouts. The collector is stopped
 * when the screen is destroyed.
 */
package com.garnoza.worker;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.utils.TimeoutDialog;

import faceservice.FaceCollector;

public class FaceLivenessExpActivity extends BaseActivity {
    /** 等待采集人脸的时间 */
    private static final long COLLECT_TIMEOUT = 15000;

    private Context mContext;
    private String mUsername;
    private String mIdCardNum;
    private TimeoutDialog mTimeoutDialog;
    /**
     * One collector per screen, restarted on retries and stopped in onDestroy.
     */
    private final FaceCollector mFaceCollector = new FaceCollector();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_collect);
    }

    @Override
    protected void initData() {
        mContext = this;
        mUsername = getIntent().getStringExtra(IdCardConfirmActivity.EXT_USERNAME);
        mIdCardNum = getIntent().getStringExtra(IdCardConfirmActivity.EXT_ID_NUMBER);
        ((TextView) findViewById(R.id.tv_name)).setText(mUsername);
        startCollect();
    }

    private void startCollect() {
        mFaceCollector.start(COLLECT_TIMEOUT, new FaceCollector.Listener() {
            @Override
            public void onTimeout() {
                showTimeoutDialog();
            }
        });
    }

    private void showTimeoutDialog() {
        // Built only on the first timeout; later timeouts show the same dialog with the same
        // listener.
        if (mTimeoutDialog == null) {
            mTimeoutDialog = new TimeoutDialog(mContext);
            mTimeoutDialog.setDialogListener(new TimeoutDialog.OnTimeoutDialogClickListener() {
                @Override
                public void onRecollect() {
                    mTimeoutDialog.dismiss();
                    startCollect();
                }

                @Override
                public void onReturn() {
                    mTimeoutDialog.dismiss();
                    finish();
                }
            });
        }
        mTimeoutDialog.show();
    }

    @Override
    protected void onDestroy() {
        mFaceCollector.stop();
        super.onDestroy();
    }
}

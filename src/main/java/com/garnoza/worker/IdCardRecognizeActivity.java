/*
 * Runs ID-card recognition on an image whose side and file path arrive as intent extras, spinning
 * an indicator image while it works. If recognition reports an error, the spinner stops and the
 * in-progress text gives way to error texts plus retry and return-home buttons. Retry restores the
 * in-progress state, starts a fresh spinner and sends the same side and path again. Return-home
 * closes the screen. The spinner is also cancelled whenever the screen stops.
 */
package com.garnoza.worker;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;

import ocrservice.IdCardOcr;

public class IdCardRecognizeActivity extends BaseActivity {
    private static final String TAG = IdCardRecognizeActivity.class.getName();

    private ImageView mImageAnim;
    private TextView mTextIdIng;
    private TextView mTextNetError;
    private TextView mTextCheckNet;
    private Button mBtnReTry;
    private Button mBtnReturnHome;

    private ObjectAnimator mRotationAnimator;

    /**
     * Kept from the first request so onRetry can resend exactly the same inputs.
     */
    private String mIdCardSide;
    private String mFilePath;
    private String mIdCardNum;
    private String mUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_recognize);
        // The animation starts in initView, before initData (run by BaseActivity after onCreate)
        // begins recognition.
        initView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent no request is made and the spinner keeps turning.
            mIdCardSide = intent.getStringExtra("idCardSide");
            mFilePath = intent.getStringExtra("filePath");
            recIDCard(mIdCardSide, mFilePath);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelAnim();
    }

    private void initView() {
        mImageAnim = (ImageView) findViewById(R.id.image_anim);
        mTextIdIng = (TextView) findViewById(R.id.text_id_ing);
        mTextNetError = (TextView) findViewById(R.id.text_net_error);
        mTextCheckNet = (TextView) findViewById(R.id.text_check_net);
        mBtnReTry = (Button) findViewById(R.id.btn_retry);
        mBtnReturnHome = (Button) findViewById(R.id.btn_return_home);
        startAnim(mImageAnim);
    }

    private void startAnim(ImageView imageView) {
        // One full turn, 0 to 360 degrees, every 1000 ms; with INFINITE repeats and RESTART each
        // turn begins again at 0, so it spins until cancelAnim.
        mRotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        mRotationAnimator.setDuration(1000);
        // 设置运动次数，-1代表一直运动
        mRotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        mRotationAnimator.start();
    }

    private void cancelAnim() {
        if (mRotationAnimator != null) {
            mRotationAnimator.cancel();
            mRotationAnimator.end();
        }
    }

    public void onRetry(View view) {
        // Puts the views back in the state they had before the error, undoing exactly what onError
        // changed.
        mTextIdIng.setVisibility(View.VISIBLE);
        mTextCheckNet.setVisibility(View.GONE);
        mTextNetError.setVisibility(View.GONE);
        mBtnReTry.setVisibility(View.GONE);
        mBtnReturnHome.setVisibility(View.GONE);
        // Builds a new animator and replaces the field; the previous one was already cancelled by
        // the error handler.
        startAnim(mImageAnim);
        recIDCard(mIdCardSide, mFilePath);
    }

    public void onReturnHome(View view) {
        finish();
        BaseApplication.finishSingleActivity(this);
    }

    /**
     * 识别身份证
     */
    private void recIDCard(final String idCardSide, final String filePath) {
        // Only errors are handled here; each error leaves the screen waiting for the user to retry
        // or return.
        IdCardOcr.recognize(idCardSide, filePath, new IdCardOcr.Listener() {
            @Override
            public void onError(String message) {
                // 识别失败：停止动画，显示错误文字、重试和返回首页
                cancelAnim();
                mTextIdIng.setVisibility(View.GONE);
                mTextNetError.setVisibility(View.VISIBLE);
                mTextCheckNet.setVisibility(View.VISIBLE);
                mBtnReTry.setVisibility(View.VISIBLE);
                mBtnReturnHome.setVisibility(View.VISIBLE);
            }
        });
    }


}

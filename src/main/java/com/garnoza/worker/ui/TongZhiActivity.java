/*
 * Shows an alarm-style notice: it puts the text from the "INFO" intent extra on screen, starts a
 * looping vibration and plays the device's default alarm sound on repeat. It also runs a 59-second
 * countdown on the dismiss label. The screen closes from the return icon, from that label, or when
 * the countdown ends. onDestroy then cancels the timer and stops the sound and the vibration, so
 * all three last only as long as the activity.
 */
package com.garnoza.worker.ui;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnoza.worker.R;

import java.io.IOException;

public class TongZhiActivity extends AppCompatActivity {

    private ImageView iv_return;
    /**
     * et_info shows the passed message; tvComment is both the dismiss button and the countdown
     * display.
     */
    private TextView et_info,tb_tv_title,tvComment;
    private Vibrator vibrator;
    /**
     * Set to null when audio setup fails, which onDestroy checks before stopping it.
     */
    private MediaPlayer mp;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_zhi);
        iv_return = (ImageView)findViewById(R.id.iv_return);
        et_info = (TextView)findViewById(R.id.et_info);
        tb_tv_title = (TextView)findViewById(R.id.tb_tv_title);
        tvComment = (TextView)findViewById(R.id.tvComment);
        tb_tv_title.setText("设置闹钟");
        Intent intent = getIntent();
        // A missing extra gives null, which the TextView shows as empty text.
        String info = intent.getStringExtra("INFO");
        et_info.setText(info);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TongZhiActivity.this.finish();
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TongZhiActivity.this.finish();
            }
        });

        // 手机震动
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        long[] patter = {1000, 2000, 1000, 2000};// 等待1秒，震动2秒，等待1秒，震动2秒，循环
        // Repeat index 0 restarts the pattern from its first entry, so the vibration only stops
        // when onDestroy calls cancel().
        vibrator.vibrate(patter, 0);

        try {
            mp = new MediaPlayer(); //获取实例对象
            mp.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            // prepare() is synchronous and throws IOException if the alarm sound cannot be loaded;
            // the catch then releases the player and nulls it so onDestroy skips it.
            mp.prepare();
            mp.start();
            mp.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
            mp.release();
            mp = null;
        }


        // Kept in a field so onDestroy can cancel it; the countdown is 59 s with one tick per
        // second.
        timer = new VerifyCodeTimer(59 * 1000, 1000).start();
    }

    class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            finish();
        }

        @Override
        public void onTick(long l) {
            // Example: with 42,500 ms left, integer division gives 42, so the label shows 42
            // seconds.
            tvComment.setText(String.format("（%ss）知道了", l / 1000));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating tvComment after the activity is destroyed.
        timer.cancel();
        if (mp != null) {
            mp.stop();
            mp.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}

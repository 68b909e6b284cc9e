/*
 * Plays a video full screen: initData reads the URL from the PLAYURL extra, attaches standard
 * playback controls and starts playing at once, while the back icon finishes the screen.
 */
package com.garnoza.worker.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;

/**
 * 播放视频 PLAYURL
 */
public class PalyAVideoctivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paly_video);
    }

    @Override
    protected void initData() {
        VideoView videoView = findViewById(R.id.video);
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView.setMediaController(new MediaController(this));
        // Callers must supply the PLAYURL extra, because Uri.parse throws on a null string.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("PLAYURL")));
        videoView.start();
    }
}

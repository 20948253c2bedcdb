/*
 * Plays a packaged intro video on launch, then opens MainActivity when playback completes and
 * finishes itself, so pressing back from the main screen does not return to the video.
 */
package com.zenritia.homecoffee.ui;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zenritia.base.AppActivity;
import com.zenritia.homecoffee.R;
import com.zenritia.homecoffee.view.CustomView;

@SuppressLint("NonConstantResourceId")
public class SplashActivity extends AppActivity {
    private CustomView mVideoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        mVideoView = findViewById(R.id.video_view);

    }

    @Override
    protected void initData() {
        // Builds an android.resource URI from the package name and the raw resource id.
        String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.ic_ad_movie;
        Uri videoUri = Uri.parse(videoPath);
        mVideoView.setVideoURI(videoUri);

        mVideoView.start();

        // The listener is set after start, but it still fires when playback ends.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startActivity(MainActivity.class);
                finish();
            }
        });
    }
}

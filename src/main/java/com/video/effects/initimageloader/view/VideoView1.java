/*
 * Reports playback changes: start and pause run the VideoView behaviour first and then tell the
 * listener set through setOnPlayPauseListner, so the listener sees the already changed state.
 */
package com.video.effects.initimageloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener when playback starts and when it pauses.
 */
public class VideoView1 extends VideoView {
    private PlayPauseListener listener;

    public VideoView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListner(PlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        // No listener means the calls behave as plain VideoView calls.
        if (listener != null) {
            listener.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public interface PlayPauseListener {
        void onVideoPlay();

        void onVideoPause();
    }
}

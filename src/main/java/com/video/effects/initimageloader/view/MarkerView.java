/*
 * Reports focus changes of a waveform marker: onFocusChanged passes to the superclass first and
 * then, only when focus is gained and a listener is set, calls onMarkerFocus with this marker.
 */
package com.video.effects.initimageloader.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A start or end marker on the waveform; it tells its listener when it takes the focus.
 */
public class MarkerView extends AppCompatImageView {

    public interface Listener {
        void onMarkerFocus(MarkerView marker);
    }

    private Listener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Losing focus is not reported.
        if (gainFocus && listener != null) {
            listener.onMarkerFocus(this);
        }
    }
}

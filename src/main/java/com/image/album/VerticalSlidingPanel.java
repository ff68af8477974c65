/*
 * Slides itself in from below when a hidden child is about to be shown, leaving the showing itself
 * to SlidePanelAnimationListener.
 */
package com.image.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import app.selection.adapter.SlidePanelAnimationListener;

/**
 * A vertical panel at the bottom of the picker that slides up to show a hidden child (the tray of
 * picked photos).
 */
public class VerticalSlidingPanel extends LinearLayout {
    public Animation currentAnimation;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Slides the panel up from its bottom edge; the child is shown when the slide starts.
     */
    public void slideUp(View child) {
        // A visible child means the panel is already up, so repeated calls do not restart the
        // slide.
        if (child.getVisibility() == VISIBLE) {
            return;
        }
        // Y runs from one full own height below (1 relative to self) to 0, so the panel rises from
        // just under its resting place; X stays put.
        currentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        currentAnimation.setDuration(300);
        currentAnimation.setAnimationListener(new SlidePanelAnimationListener(this, child));
        startAnimation(currentAnimation);
    }
}

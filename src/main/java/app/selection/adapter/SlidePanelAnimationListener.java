/*
 * Ties a view's visibility and the panel's state to a panel animation. The view becomes visible
 * when the animation starts. At the end the panel is laid out again and its currentAnimation field
 * is cleared, so the panel no longer holds the finished animation.
 */
package app.selection.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.image.album.VerticalSlidingPanel;

public class SlidePanelAnimationListener implements Animation.AnimationListener {

    public final VerticalSlidingPanel panel;
    public final View view;

    public SlidePanelAnimationListener(VerticalSlidingPanel panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Asks for a new layout pass once the animation has finished.
        panel.requestLayout();
        panel.currentAnimation = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

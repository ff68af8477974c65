/*
 * Click handler that puts the restore screen into mode 0. It greys out the erase, restore and zoom
 * tabs and highlights the background tab. It sets both the brush view and the activity's
 * selectedMode to 0, shows the color list, hides the show-original button and then calls
 * clearMaskedPixels on the activity.
 */
package app.restore;

import android.view.View;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.image.restore.ActRestore;

public class BrushResetListener implements View.OnClickListener {
    /**
     * Screen whose public views and fields this listener changes directly; it is shared with the
     * other restore listeners.
     */
    public final ActRestore activity;

    public BrushResetListener(ActRestore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.eraseIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        this.activity.eraseTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));
        this.activity.restoreIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        this.activity.restoreTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));
        this.activity.zoomIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        this.activity.zoomTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));
        this.activity.backgroundIcon.setColorFilter(activity.getResources().getColor(R.color.color_sel1));
        this.activity.backgroundTitle.setTextColor(activity.getResources().getColor(R.color.color_sel1));
        // The view mode and the activity's selectedMode are set together, so both read the same
        // mode afterwards.
        this.activity.brushView.setMODE(0);
        this.activity.selectedMode = 0;
        this.activity.brushSizeLabel.setText("Brush size");
        this.activity.recyclerContainer.setVisibility(View.VISIBLE);
        this.activity.showOriginalButton.setVisibility(View.INVISIBLE);
        this.activity.clearMaskedPixels();
    }
}

/*
 * Switches into restore mode. The restore icon and title get color_sel1 while the other three
 * entries get colorOnSecondary, and the pattern list is hidden. selectedMode becomes shaderMode,
 * though the brush view keeps eraseMode, and the stored brush size is reapplied to the brush and
 * its seek bar. The masked pixels are then restored and the show-original button shown. Of the
 * three mode listeners it is the only one that restores rather than clears and that makes that
 * button visible.
 */
package app.restore;

import android.view.View;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.image.restore.ActRestore;

public class ShowEraserModeClickListener implements View.OnClickListener {
    public final ActRestore activity;

    public ShowEraserModeClickListener(ActRestore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //eraser icon and title
        activity.eraseIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        activity.eraseTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));
        //restore icon and title
        activity.restoreIcon.setColorFilter(activity.getResources().getColor(R.color.color_sel1));
        activity.restoreTitle.setTextColor(activity.getResources().getColor(R.color.color_sel1));
        //zoom icon and title
        activity.zoomIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        activity.zoomTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));
        //background pattern icon and title
        activity.backgroundIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        activity.backgroundTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));

        activity.recyclerContainer.setVisibility(View.GONE);
        activity.brushSizeLabel.setText("Brush size");

        // The brush view is given eraseMode here as in erase mode; only selectedMode tells the two
        // modes apart.
        activity.brushView.setMODE(activity.eraseMode);
        // With shaderMode selected, undo and redo restore the masked pixels after each history
        // step instead of clearing them.
        activity.selectedMode = activity.shaderMode;
        activity.setBrushSize(activity.brushSize);
        activity.brushSizeSeekBar.setProgress(activity.brushSize);
        activity.restoreMaskedPixels();
        // VISIBLE here pairs with the INVISIBLE set by the other mode listeners.
        activity.showOriginalButton.setVisibility(View.VISIBLE);
    }
}

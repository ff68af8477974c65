/*
 * Switches the restore screen into erase mode. The erase icon and title get color_sel1 while
 * restore, zoom and background get colorOnSecondary, and the pattern list is hidden. Both
 * selectedMode and the brush view's mode become eraseMode, and the stored brush size is reapplied
 * to the brush and its seek bar. Finally the masked pixels are cleared and the show-original
 * button is hidden. The eraser and zoom listeners recolor the same four entries, so after any of
 * the three clicks exactly one entry carries color_sel1.
 */
package app.restore;

import android.view.View;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.image.restore.ActRestore;

public class ShowBrushModeClickListener implements View.OnClickListener {

    public final ActRestore activity;

    public ShowBrushModeClickListener(ActRestore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //eraser icon and title
        activity.eraseIcon.setColorFilter(activity.getResources().getColor(R.color.color_sel1));
        activity.eraseTitle.setTextColor(activity.getResources().getColor(R.color.color_sel1));
        //restore icon and title
        activity.restoreIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        activity.restoreTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));
        //zoom icon and title
        activity.zoomIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        activity.zoomTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));
        //background pattern icon and title
        activity.backgroundIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        activity.backgroundTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));

        activity.recyclerContainer.setVisibility(View.GONE);
        // UndoClickListener and RedoClickListener compare selectedMode with shaderMode to choose
        // between restoring and clearing masked pixels after each history step.
        activity.selectedMode = activity.eraseMode;
        activity.brushView.setMODE(activity.eraseMode);
        activity.brushSizeLabel.setText("Brush size");

        activity.setBrushSize(activity.brushSize);
        // The seek bar gets the same stored value as the brush, so the slider and the brush size
        // agree.
        activity.brushSizeSeekBar.setProgress(activity.brushSize);
        activity.clearMaskedPixels();
        // INVISIBLE keeps the button's layout space, unlike the GONE used for the list above.
        activity.showOriginalButton.setVisibility(View.INVISIBLE);
    }
}

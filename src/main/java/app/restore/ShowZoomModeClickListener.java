/*
 * Switches into zoom mode. The zoom icon and title get color_sel1 while the other entries get
 * colorOnSecondary. The brush view gets mode 0 and selectedMode becomes backgroundMode. The masked
 * pixels are cleared and the show-original button and pattern list are hidden. Unlike the two
 * brush-mode listeners, it leaves the brush size and its seek bar untouched.
 */
package app.restore;

import android.view.View;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.image.restore.ActRestore;

public class ShowZoomModeClickListener implements View.OnClickListener {
    public final ActRestore activity;

    public ShowZoomModeClickListener(ActRestore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //eraser icon and title
        activity.eraseIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        activity.eraseTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));
        //restore icon and title
        activity.restoreIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        activity.restoreTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));
        //zoom icon and title
        activity.zoomIcon.setColorFilter(activity.getResources().getColor(R.color.color_sel1));
        activity.zoomTitle.setTextColor(activity.getResources().getColor(R.color.color_sel1));
        //background pattern icon and title
        activity.backgroundIcon.setColorFilter(activity.getResources().getColor(R.color.colorOnSecondary));
        activity.backgroundTitle.setTextColor(activity.getResources().getColor(R.color.colorOnSecondary));

        activity.brushView.setMODE(0);

        // selectedMode takes the activity's backgroundMode value here, not a value named for zoom.
        activity.selectedMode = activity.backgroundMode;

        activity.brushSizeLabel.setText("Brush size");
        activity.clearMaskedPixels();
        activity.showOriginalButton.setVisibility(View.INVISIBLE);
        activity.recyclerContainer.setVisibility(View.GONE);

    }
}

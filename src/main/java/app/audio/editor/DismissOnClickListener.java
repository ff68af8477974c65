/*
 * Click listener that only dismisses the dialog it was given. The screen passed to the constructor
 * is not kept.
 */
package app.audio.editor;

import android.app.Dialog;
import android.view.View;

import com.video.effects.initimageloader.activity.VideoScreenShowMultiple;

public class DismissOnClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissOnClickListener(VideoScreenShowMultiple videoScreenShowMultiple, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}

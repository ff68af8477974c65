/*
 * Click listener that only dismisses its dialog. The VideoScreenSlash passed in is not kept, and
 * no settings screen is opened.
 */
package app.audio.editor;

import android.app.Dialog;
import android.view.View;

import com.video.effects.initimageloader.activity.VideoScreenSlash;

public class PermissionDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public PermissionDismissListener(VideoScreenSlash videoScreenSlash, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}

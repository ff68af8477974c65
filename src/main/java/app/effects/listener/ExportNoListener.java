/*
 * Declining the export only closes the prompt, and the preview is left exactly as it was.
 */
package app.effects.listener;

import android.content.DialogInterface;

import com.video.act.VideoPreview;

public class ExportNoListener implements DialogInterface.OnClickListener {
    public final VideoPreview activity;

    public ExportNoListener(VideoPreview activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

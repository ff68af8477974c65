/*
 * onClick pauses playback and captures the sticker layer to a temp PNG. It then builds one FFmpeg
 * command and shows a non-cancellable progress dialog stored in screen.pd. EpEditor.execCmd runs
 * the command. Its listener dismisses pd and then either toasts a failure, or registers the output
 * with the media scanner and opens VideoScreenShare. The overlay must be saved before the command
 * runs, because the command reads it from disk.
 */
package app.effects.listener;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.Toast;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.act.VideoPreview;
import com.video.effects.initimageloader.activity.VideoScreenShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.media.files.StorageUtils;
import app.util.AppUtils;

/**
 * Export: the sticker layer over the video's frame becomes an image at the template's size, which
 * FFmpeg lays over the template video (with the chosen song, looped, in place of its sound). The
 * share screen then opens with the output path.
 */
public class ExportYesListener implements DialogInterface.OnClickListener {
    public final VideoPreview activity;

    public ExportYesListener(VideoPreview activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final VideoPreview screen = activity;
        screen.videoView.pause();
        // mp1 may be null, so it is paused only when it exists and is playing.
        if (screen.mp1 != null && screen.mp1.isPlaying()) {
            screen.mp1.pause();
        }
        File overlay = new File(StorageUtils.getTempDir(screen), "overlay.png");
        try {
            // A failed PNG write ends the export here, before any output name is made or any
            // dialog is shown.
            saveOverlay(overlay);
        } catch (IOException e) {
            Toast.makeText(screen, "Export failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // rootDir is created if it is missing, so that FFmpeg can write the output file into it.
        StorageUtils.ensureDir(StorageUtils.rootDir.getAbsolutePath());
        // The English locale keeps the month abbreviation in the file name the same on every
        // device language.
        final File output = new File(StorageUtils.rootDir, "Template_"
                + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4");
        // Inputs are numbered 0 for the video, 1 for the overlay and 2 for the song. The song is
        // looped forever, and -shortest then ends the output with the video. Without a song, 0:a?
        // keeps the template's audio if it has any, and a silent template does not fail.
        String song = screen.utils.isCustomMusic && screen.utils.musicData != null ? screen.utils.musicData.path : null;
        // The overlay is scaled to the video's own size, so it fits whatever the template's real size is.
        String command = "-y -i " + screen.videoPath + " -i " + overlay.getAbsolutePath()
                + (song != null ? " -stream_loop -1 -i " + song : "")
                + " -filter_complex [1:v][0:v]scale2ref[sticker][video];[video][sticker]overlay=0:0[out] -map [out]"
                + (song != null ? " -map 2:a -shortest" : " -map 0:a?")
                + " -c:v libx264 -preset ultrafast -pix_fmt yuv420p " + output.getAbsolutePath();

        // pd is kept on the screen so that the editor callbacks below can dismiss it. It is not
        // cancellable, so the user waits for success or failure.
        screen.pd = new ProgressDialog(screen, R.style.AlertDialogDanger);
        screen.pd.setMessage("Please wait...");
        screen.pd.setCancelable(false);
        screen.pd.show();
        VideoHandle.EpEditor.execCmd(command, 0L, new VideoHandle.OnEditorListener() {
            // Progress is ignored, so the dialog shows only its fixed wait message.
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFailure() {
                screen.pd.dismiss();
                Toast.makeText(screen, "Export failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                screen.pd.dismiss();
                // The scan broadcast makes the new file visible to gallery apps.
                screen.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(output)));
                Intent share = new Intent(screen, VideoScreenShare.class);
                share.putExtra(Intent.EXTRA_TEXT, output.getAbsolutePath());
                screen.startActivity(share);
            }
        });
    }

    /**
     * Draws the sticker layer (no sticker focused) and keeps the part over the video, scaled to
     * the template's width and height.
     */
    private void saveOverlay(File file) throws IOException {
        VideoPreview screen = activity;
        // The whole relativeLayout, stickers included, is drawn offscreen at its current size. It
        // must already be laid out, because createBitmap throws on a width or height of 0.
        Bitmap layer = Bitmap.createBitmap(screen.relativeLayout.getWidth(), screen.relativeLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.relativeLayout.draw(new Canvas(layer));
        // The video's rectangle inside the layer is the difference of the two window positions.
        // For example, a video at window x 40 in a layout at window x 0 gives left = 40.
        int left = AppUtils.windowX(screen.videoView) - AppUtils.windowX(screen.relativeLayout);
        int top = AppUtils.windowY(screen.videoView) - AppUtils.windowY(screen.relativeLayout);
        Rect videoFrame = new Rect(left, top, left + screen.videoView.getWidth(), top + screen.videoView.getHeight());
        // The crop is stretched to mediumWidth x mediumHeight. A 540x960 view over a 1080x1920
        // template is scaled up 2x, and the filter flag smooths the result.
        Bitmap image = Bitmap.createBitmap(screen.mediumWidth, screen.mediumHeight, Bitmap.Config.ARGB_8888);
        new Canvas(image).drawBitmap(layer, videoFrame, new Rect(0, 0, screen.mediumWidth, screen.mediumHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        // The parent directory is created in case the temp directory does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps the alpha channel, so areas without stickers stay transparent when FFmpeg
            // overlays the image.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

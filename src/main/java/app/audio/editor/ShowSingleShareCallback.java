/*
 * Chains two editor commands for the single-video screen. When the editor reports success, it
 * broadcasts a media-scan request for the screen's MP3 file and then runs the screen's overlay
 * command. When that command succeeds, it scans the output file, opens the share screen with the
 * output path and finishes the current screen. Progress and failure callbacks at both stages are
 * empty, so a failure stops the chain without any feedback.
 */
package app.audio.editor;

import android.content.Intent;
import android.net.Uri;

import app.util.LaunchHelper;

import com.video.effects.initimageloader.activity.VideoScreenShare;
import com.video.effects.initimageloader.activity.VideoScreenShowSingle;

import java.io.File;

public class ShowSingleShareCallback implements VideoHandle.OnEditorListener {

    public final VideoScreenShowSingle screen;

    @Override
    public void onProgress(float fProgress) {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
        screen.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(screen.audioMp3File)));
        // Starting the overlay command inside onSuccess means it never begins until the first
        // command has reported success.
        VideoHandle.EpEditor.execCmd(screen.overlayCommand, 0L, new VideoHandle.OnEditorListener() {

            @Override
            public void onProgress(float fProgress) {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
                screen.new MediaScanner(screen.getApplicationContext(), new File(screen.outputPath));
                Intent shareIntent = new Intent(screen, VideoScreenShare.class);
                // NEW_TASK together with CLEAR_TOP closes any activities above an existing share
                // screen instead of stacking a second copy.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shareIntent.putExtra(Intent.EXTRA_TEXT, screen.outputPath);
                screen.startActivity(shareIntent);
                LaunchHelper.afterLaunch(screen.downloadLoaderView, shareIntent);
                screen.finish();
            }
        });
    }

    public ShowSingleShareCallback(VideoScreenShowSingle s) {
        screen = s;
    }
}

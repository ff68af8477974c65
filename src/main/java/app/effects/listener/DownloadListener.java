/*
 * Connects a VideoDownloader to the VideoPreview screen. Each callback reads the screen's download
 * dialog fm at call time, so fm must be set before the download reports. Progress fills fm's bar
 * and text, completion hands the downloaded temp file to the player, and an error reveals retry.
 */
package app.effects.listener;

import android.view.View;
import android.widget.Toast;

import com.video.act.VideoPreview;

import java.io.File;

import app.video.download.VideoDownloadDialog;
import app.video.download.VideoDownloader;
import app.video.net.NetUtils;

/**
 * Shows the template download in the editor's dialog and plays the video once it is in the
 * video folder. On an error the dialog offers retry.
 */
public class DownloadListener implements VideoDownloader.DownloadCallback {
    public final VideoPreview activity;
    public final VideoDownloader downloader;

    public DownloadListener(VideoPreview activity, VideoDownloader downloader) {
        this.activity = activity;
        this.downloader = downloader;
    }

    @Override
    public void onProgress(long bytes, long totalBytes) {
        VideoDownloadDialog dialog = activity.fm;
        // Progress that arrives while progressBar is still null is dropped. progressText is used
        // without a check, so it must exist whenever progressBar does.
        if (dialog.progressBar == null) {
            return;
        }
        // The percent is worked out in long arithmetic: 3 MB of 12 MB gives 25. An unknown total
        // of 0 or less keeps the bar at 0 instead of dividing by zero.
        dialog.progressBar.setProgress(totalBytes > 0 ? (int) (bytes * 100 / totalBytes) : 0);
        dialog.progressText.setVisibility(View.VISIBLE);
        dialog.progressText.setText(NetUtils.formatMegabytes(bytes));
    }

    @Override
    public void onComplete() {
        // dismissAllowingStateLoss lets the dialog close even when the callback arrives after the
        // activity has saved its state.
        activity.fm.dismissAllowingStateLoss();
        activity.setupVideoPlayer(new File(downloader.getTempPath()).getAbsolutePath());
    }

    @Override
    public void onError() {
        if (activity.fm.retryButton != null) {
            activity.fm.retryButton.setVisibility(View.VISIBLE);
        }
        Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
    }
}

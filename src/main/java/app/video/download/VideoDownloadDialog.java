/*
 * Shows a download progress dialog whose layout holds a progress bar, a size text, a cancel button
 * and a retry button, wrapped in an AlertDialog with a rounded window background. The view fields
 * are public and filled in onCreateDialog, so the code driving the download can update them; the
 * size text and retry button start hidden. Clicks go to downloadHelper, which must be assigned
 * before the dialog is shown because onClick uses it without a null check.
 */
package app.video.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;

import java.util.Objects;

public class VideoDownloadDialog extends DialogFragment implements View.OnClickListener {
    /**
     * These views stay null until onCreateDialog runs.
     */
    public AlertDialog dialog;
    public Button cancelButton;
    public Button retryButton;
    public ProgressBar progressBar;
    public TextView progressText;
    public VideoDownloader downloadHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog supplies the container.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_video_download, null);
        cancelButton = view.findViewById(R.id.dvd_btn_cancel);
        progressBar = view.findViewById(R.id.dvd_progress);
        progressText = view.findViewById(R.id.progress_in_mb_text_view);
        retryButton = view.findViewById(R.id.dvd_btn_retry);

        cancelButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        progressText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setView(view);
        dialog = builder.create();

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dvd_btn_cancel:
                // cancelAll clears every request in the downloader's shared queue, not only this
                // dialog's.
                downloadHelper.cancelAll();
                dismiss();
                break;

            case R.id.dvd_btn_retry:
                retryButton.setVisibility(View.GONE);
                // Cancelling first removes the old request, whose id matches because it comes from
                // the same url, folder and name, before startDownload queues it again.
                downloadHelper.cancelAll();
                // downloadId holds an int value, so both printed numbers match.
                Log.i("VideoDownloadHelper", "resume: " + downloadHelper.downloadId + " -- " + (int) downloadHelper.downloadId);
                downloadHelper.startDownload();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after onCreateDialog, so getDialog returns the AlertDialog built there;
        // requireNonNull throws if it has no window.
        Objects.requireNonNull(getDialog().getWindow())
                .setBackgroundDrawableResource(R.drawable.rounded_dialog);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

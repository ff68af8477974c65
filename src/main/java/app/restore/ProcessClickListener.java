/*
 * Starts the activity's mask-applying task whenever the bound view is clicked.
 */
package app.restore;

import android.view.View;

import com.image.restore.ActRestore;

public class ProcessClickListener implements View.OnClickListener {

    public final ActRestore activity;

    public ProcessClickListener(ActRestore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click creates and starts a new ApplyMaskTask.
        activity.new ApplyMaskTask().execute();
    }
}

/*
 * Handles a failed image segmentation: the bitmap given at construction is copied into
 * activity.patternBitmap, the analyzer is stopped if present, and the activity is reinitialized
 * and its tools reset. Unlike the success path, originalBitmap is left as it was.
 */
package app.restore;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.OnFailureListener;
import com.image.restore.ActRestore;

import java.io.IOException;

public class SegmentationFailureListener implements OnFailureListener {
    public final ActRestore activity;
    public final Bitmap bitmap;

    public SegmentationFailureListener(ActRestore activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onFailure(Exception e) {
        // The second argument true makes the copy mutable, so patternBitmap can be drawn on
        // without touching the bitmap passed in.
        activity.patternBitmap = bitmap.copy(bitmap.getConfig(), true);
        // Stop the analyzer to release the analyzing resource
        if (activity.segmentationAnalyzer != null) {
            // The IOException from stop is dropped so that init and the tool reset still run.
            try {
                activity.segmentationAnalyzer.stop();
            } catch (IOException ignored) {
            }
        }
        // patternBitmap is assigned before this call, so it is already in place when init runs.
        activity.init();
        ActRestore.resetToolState(activity);
    }
}

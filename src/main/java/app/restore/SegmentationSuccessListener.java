/*
 * Receives a successful segmentation result. The foreground image, when present, replaces
 * activity.originalBitmap, and a mutable copy of the input bitmap becomes patternBitmap. The
 * analyzer is then stopped and the activity is reinitialized and its tools reset. The tail matches
 * SegmentationFailureListener, so both outcomes end with the same init and reset calls.
 */
package app.restore;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.image.restore.ActRestore;

import java.io.IOException;

public class SegmentationSuccessListener implements OnSuccessListener {
    public final ActRestore activity;
    public final Bitmap bitmap;

    public SegmentationSuccessListener(ActRestore activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(Object segmentationResult) {
        // The listener interface is used raw and hands over an Object, so the cast is needed; any
        // other type here throws ClassCastException.
        MLImageSegmentation result = (MLImageSegmentation) segmentationResult;
        // A null result or a missing foreground keeps the existing originalBitmap, and the flow
        // continues with the unsegmented image.
        if (result != null && result.getForeground() != null) {
            activity.originalBitmap = result.getForeground();
        }
        // Built from the input bitmap, not from the foreground, and mutable because copy's second
        // argument is true.
        activity.patternBitmap = bitmap.copy(bitmap.getConfig(), true);
        // Stop the analyzer to release the analyzing resource
        if (activity.segmentationAnalyzer != null) {
            // A failing stop is ignored so that init and the tool reset always run.
            try {
                activity.segmentationAnalyzer.stop();
            } catch (IOException ignored) {
            }
        }
        // Both bitmaps are set before this call, so the segmented foreground is in place when init
        // runs.
        activity.init();
        ActRestore.resetToolState(activity);
    }
}

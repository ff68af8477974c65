/*
 * Maps touches on the canvas view to the activity's masking calls: a finger going down clears the
 * masked pixels and lifting it restores them, while other actions such as moves are left alone.
 */
package app.restore;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.image.restore.ActRestore;

public class CanvasTouchListener implements View.OnTouchListener {
    public final ActRestore activity;

    public CanvasTouchListener(ActRestore activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("CutCutActivity", " MotionEvent.ACTION_DOWN");
                activity.clearMaskedPixels();
                break;
            case MotionEvent.ACTION_UP:
                Log.d("CutCutActivity", " MotionEvent.ACTION_UP:");
                activity.restoreMaskedPixels();
                break;
        }
        // Returning true consumes the gesture, so Android keeps delivering its later events,
        // including ACTION_UP, to this listener.
        return true;
    }
}

/*
 * Steps forward in the drawing history: the top bitmap of the activity's redo stack moves onto its
 * undo stack and is painted onto the cleared draw canvas. Then the masked pixels are restored in
 * shader mode or cleared otherwise, and the undo and redo buttons are refreshed. UndoClickListener
 * does the reverse move and fills the redo stack.
 */
package app.restore;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import com.image.restore.ActRestore;

public class RedoClickListener implements View.OnClickListener {
    public final ActRestore activity;

    public RedoClickListener(ActRestore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("redo: ", "clicked");
        // With an empty redo stack the canvas is left as it is, but the mask step and button
        // refresh below still run.
        if (activity.redoStack.size() > 0) {
            // CLEAR with a transparent color wipes every pixel, so the redone bitmap is drawn onto
            // an empty canvas rather than blended with the current state.
            activity.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Bitmap last = activity.redoStack.pop();
            activity.undoStack.push(last);
            activity.drawCanvas.drawBitmap(last, 0, 0, null);
        }
        if (activity.selectedMode == activity.shaderMode) {
            activity.restoreMaskedPixels();
        } else {
            activity.clearMaskedPixels();
        }
        activity.updateUndoRedoButtons();

    }
}

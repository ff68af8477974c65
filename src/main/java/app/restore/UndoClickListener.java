/*
 * Steps back in the drawing history: the newest bitmap moves from the undo stack to the redo
 * stack, and the cleared canvas is repainted with the next bitmap on the undo stack, or with
 * originalBitmap once it is empty. After that the masked pixels are restored or cleared by mode
 * and the buttons refreshed. RedoClickListener makes the reverse move.
 */
package app.restore;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.image.restore.ActRestore;

public class UndoClickListener implements View.OnClickListener {
    public final ActRestore activity;
    public UndoClickListener(ActRestore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The top of the undo stack is the state shown, so after popping it the next one is drawn:
        // with A then B pushed, a click moves B to redo and draws A, and a second click moves A
        // and draws originalBitmap.
        if (activity.undoStack.size() > 0) {
            //clearing the canvas
            activity.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            //move the latest state to redo
            activity.redoStack.push(activity.undoStack.pop());
            //draw the previous state, or the original bitmap if none is left
            if (activity.undoStack.empty())
                activity.drawCanvas.drawBitmap(activity.originalBitmap, 0, 0, null);
            else
                activity.drawCanvas.drawBitmap(activity.undoStack.peek(), 0, 0, null);
        }

        // Runs even when the stack was empty, so the mask matches the current mode after every
        // click.
        if (activity.selectedMode == activity.shaderMode) {
            activity.restoreMaskedPixels();
        } else {
            activity.clearMaskedPixels();
        }
        activity.updateUndoRedoButtons();
    }
}

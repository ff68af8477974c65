/*
 * Resizes a bitmap to an exact width and height with bilinear filtering, ignoring the aspect
 * ratio.
 */
package app.effects.sticker;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * A filtered copy of the bitmap at the given size.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

/*
 * The constructor reads only the image file's header, once, through BitmapFactory. The getters
 * return the outWidth and outHeight that the kept Options received.
 */
package app.restore;

import android.graphics.BitmapFactory;

/**
 * An image file's width and height, read from its bounds without decoding its pixels.
 */
public class ImageSize {
    private final BitmapFactory.Options bounds = new BitmapFactory.Options();

    public ImageSize(String path) {
        // With inJustDecodeBounds set, decodeFile returns null and only fills the out fields, so
        // no pixel memory is allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
    }

    /** Width in pixels, -1 when the file is not an image. */
    public int width() {
        return bounds.outWidth;
    }

    /** Height in pixels, -1 when the file is not an image. */
    public int height() {
        return bounds.outHeight;
    }
}

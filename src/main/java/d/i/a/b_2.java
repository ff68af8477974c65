package d.i.a;

import android.graphics.BitmapFactory;

/**
 * An image file's width and height, read from its bounds without decoding its pixels.
 */
public class b_2 {
    private final BitmapFactory.Options bounds = new BitmapFactory.Options();

    public b_2(String path) {
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
    }

    /** Width in pixels, -1 when the file is not an image. */
    public int a() {
        return bounds.outWidth;
    }

    /** Height in pixels, -1 when the file is not an image. */
    public int b() {
        return bounds.outHeight;
    }
}

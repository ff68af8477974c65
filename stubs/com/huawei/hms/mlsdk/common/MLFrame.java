// Stand-in for Huawei ML Kit image segmentation (no registry serves it): the foreground is computed from
// the bitmap itself, transparent where a pixel matches the image's border colour, opaque elsewhere.
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

/** The image to analyse. */
public class MLFrame {
    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static MLFrame fromBitmap(Bitmap bitmap) {
        return new MLFrame(bitmap);
    }

    public Bitmap readBitmap() {
        return bitmap;
    }

    public static class Creator {
        private Bitmap bitmap;

        public Creator setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public MLFrame create() {
            return new MLFrame(bitmap);
        }
    }
}

// Stand-in for Huawei ML Kit image segmentation (no registry serves it): the foreground is computed from
// the bitmap itself, transparent where a pixel matches the image's border colour, opaque elsewhere.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

public class MLImageSegmentation {
    /**
     * Only the foreground is kept; ML Kit's result also has masks.
     */
    private final Bitmap foreground;

    public MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }

    public Bitmap getForeground() {
        return foreground;
    }
}

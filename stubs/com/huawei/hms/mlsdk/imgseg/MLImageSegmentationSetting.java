// Stand-in for Huawei ML Kit image segmentation (no registry serves it): the foreground is computed from
// the bitmap itself, transparent where a pixel matches the image's border colour, opaque elsewhere.
package com.huawei.hms.mlsdk.imgseg;

/** Analyzer type, exact mode and scene are accepted; the stand-in computes one kind of foreground. */
public class MLImageSegmentationSetting {
    public static final int BODY_SEG = 0;

    public static class Factory {
        public Factory setAnalyzerType(int type) {
            return this;
        }

        public Factory setExact(boolean exact) {
            return this;
        }

        public Factory setScene(int scene) {
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting();
        }
    }
}

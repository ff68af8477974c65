// Stand-in for Huawei ML Kit image segmentation (no registry serves it): the foreground is computed from
// the bitmap itself, transparent where a pixel matches the image's border colour, opaque elsewhere.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

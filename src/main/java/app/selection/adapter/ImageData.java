/*
 * Holds one image entry for the pickers: its folder name, file path and a count that
 * ImageSelectClickListener raises on each selection. toString gives a one-line summary of the
 * three fields.
 */
package app.selection.adapter;

import android.text.TextUtils;

public class ImageData {
    public String folderName;
    public String imagePath;
    public int imageCount = 0;

    @Override
    public String toString() {
        // With a null or empty path it falls back to Object's default toString; otherwise it
        // gives, for example, "ImageData { imagePath=/a/b.jpg,folderName=b,imageCount=1 }".
        return TextUtils.isEmpty(imagePath) ? super.toString() : new StringBuilder().
                append("ImageData { ").
                append("imagePath=").append(this.imagePath).
                append(",").
                append("folderName=").append(this.folderName).
                append(",").
                append("imageCount=").append(imageCount).
                append(" }").
                toString();
    }
}

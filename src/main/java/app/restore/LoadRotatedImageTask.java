/*
 * Loads the image at activity.imagePath for the restore screen. It picks a target size from the
 * display width, decodes the file with a power-of-two inSampleSize and turns the result upright
 * from its EXIF orientation. The bitmap and the target size are stored on the activity. The last
 * step runs through runOnUiThread: a null bitmap shows a toast and finishes the activity,
 * otherwise a segmentation analyzer is created, kept on the activity and started on that bitmap.
 */
package app.restore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.image.restore.ActRestore;
import com.video.effects.initimageloader.InitLoader;

import java.io.File;

public class LoadRotatedImageTask implements Runnable {
    public final ActRestore activity;

    public LoadRotatedImageTask(ActRestore activity) {
        this.activity = activity;
    }

    /**
     * Turns a decoded image upright by its EXIF orientation: 3, 6 and 8 map to 180, 90 and 270
     * degrees. Any other value returns the bitmap itself, so unrotated images skip the extra copy.
     * The copy is written a source row at a time, as a column of it (90 and 270 degrees, 270
     * reversed) or as the mirrored row (180 degrees), so no more than one row is held besides it.
     */
    public static Bitmap upright(Bitmap sourceBitmap, int orientation) {
        int rotation = 0;
        if (orientation == 3) {
            rotation = 180;
        } else if (orientation == 6) {
            rotation = 90;
        } else if (orientation == 8) {
            rotation = 270;
        }
        Log.i("RotateImage", "Rotate value: ".concat(String.valueOf(rotation)));
        if (rotation <= 0) {
            return sourceBitmap;
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // Example: a 400×300 source keeps 400×300 at 180 degrees but becomes 300×400 at 90 or 270,
        // because width and height swap.
        Bitmap turned = rotation == 180 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            sourceBitmap.getPixels(row, 0, width, 0, y, width, 1);
            // The rotation != 90 test in the loop condition reverses the row only for 180 and 270
            // degrees.
            for (int x = 0; rotation != 90 && x < width / 2; x++) {
                int pixel = row[x];
                row[x] = row[width - 1 - x];
                row[width - 1 - x] = pixel;
            }
            if (rotation == 180) {
                turned.setPixels(row, 0, width, 0, height - 1 - y, width, 1);
            } else {
                // A stride of 1 with a 1×width rectangle writes the row down a single column.
                // Example: for a 4×3 source at 90 degrees, source row 0 fills destination column 2
                // and row 2 fills column 0.
                turned.setPixels(row, 0, 1, rotation == 90 ? height - 1 - y : y, 0, 1, width);
            }
        }
        return turned;
    }

    @Override
    public void run() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int dispWidth = displayMetrics.widthPixels;
        ImageSize imageSize = new ImageSize(this.activity.imagePath);
        // When width() is wider than the display, the target size is half of width() and height().
        // Otherwise it is their full values.
        if (imageSize.width() > dispWidth) {
            this.activity.defaultWidth = imageSize.width() / 2;
            this.activity.defaultHeight = imageSize.height() / 2;
        } else {
            this.activity.defaultWidth = imageSize.width() / 1;
            this.activity.defaultHeight = imageSize.height() / 1;
        }
        String imagePath = this.activity.imagePath;
        int reqWidth = this.activity.defaultWidth;
        int reqHeight = this.activity.defaultHeight;
        boolean loaderInitialized = InitLoader.initialized;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize;
        if (outHeight <= reqHeight && outWidth <= reqWidth) {
            inSampleSize = 1;
        } else {
            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;
            // doubles the sample size while both halved dimensions still reach the requested size
            for (inSampleSize = 1; halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth; inSampleSize *= 2) {
            }
        }
        options.inSampleSize = inSampleSize;
        int orientation = 1;
        // The bounds-only flag must be cleared here, or the second decodeFile would again return
        // no pixels.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = true;
        try {
            // A read failure leaves the default 1, which leaves the image as decoded.
            orientation = new ExifInterface(new File(imagePath).getAbsolutePath()).getAttributeInt("Orientation", 1);
            Log.i("RotateImage", "Exif orientation: ".concat(String.valueOf(orientation)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // originalBitmap is written on this thread and read in the runnable below, where null
        // selects the corrupted-image branch.
        this.activity.originalBitmap = upright(BitmapFactory.decodeFile(imagePath, options), orientation);
        if (this.activity.originalBitmap != null) {
            Log.d("resizedBitmap", "resizedBitmap : w" + this.activity.originalBitmap.getWidth() + " h " + this.activity.originalBitmap.getHeight());
        }
        // The toast, finish and the analyzer start are posted to the UI thread after decoding
        // completes.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LoadRotatedImageTask.this.activity.originalBitmap == null) {
                    Toast.makeText(LoadRotatedImageTask.this.activity, "Image may be corrupted", Toast.LENGTH_SHORT).show();
                    LoadRotatedImageTask.this.activity.finish();
                    return;
                }
                LoadRotatedImageTask.this.activity.segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(new MLImageSegmentationSetting.Factory().setExact(true).setAnalyzerType(0).setScene(2).create());
                // Both listeners get the same bitmap that was passed to the frame, as it stood
                // when the analysis started.
                LoadRotatedImageTask.this.activity.segmentationAnalyzer.asyncAnalyseFrame(MLFrame.fromBitmap(LoadRotatedImageTask.this.activity.originalBitmap)).addOnSuccessListener(new SegmentationSuccessListener(LoadRotatedImageTask.this.activity, LoadRotatedImageTask.this.activity.originalBitmap)).addOnFailureListener(new SegmentationFailureListener(LoadRotatedImageTask.this.activity, LoadRotatedImageTask.this.activity.originalBitmap));
            }
        });
    }
}

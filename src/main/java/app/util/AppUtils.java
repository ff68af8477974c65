/*
 * Static helpers shared across screens. They hold the exit screen's paired app lists, decode
 * content URIs into upright bitmaps bounded in memory and size, and give window positions so that
 * views can be lined up with one another and with touches.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.restore.LoadRotatedImageTask;

/**
 * Shared helpers of the project: the exit screen's "more apps" lists (icons in moreAppsIcons, links in
 * moreAppsLinks, same order).
 */
public class AppUtils {
    /**
     * These are parallel lists: entry i of each describes the same app, so callers must keep them
     * the same length.
     */
    public static ArrayList<String> moreAppsIcons = new ArrayList<>();
    public static ArrayList<String> moreAppsLinks = new ArrayList<>();

    /**
     * The template lists the app ships are plain JSON: the text is returned as it is.
     */
    public static String templateListText(String text) {
        return text;
    }

    /**
     * Decodes the image at uri, upright by its EXIF orientation, so that it fits maxWidth x
     * maxHeight (a bound of 0 or less means the screen's size), keeping its aspect ratio. Null when
     * the image cannot be read.
     */
    public static Bitmap decodeUprightBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Zero or negative bounds fall back to the screen's pixel size.
        if (maxWidth <= 0) {
            maxWidth = metrics.widthPixels;
        }
        if (maxHeight <= 0) {
            maxHeight = metrics.heightPixels;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the header. Each pass reopens the URI, because a consumed
            // stream cannot be rewound.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // A header BitmapFactory cannot parse leaves no positive size, so the method ends here
            // with null.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            // sample doubles while another halving would still cover both bounds. For example, a
            // 4032x3024 photo with 1000x1000 bounds stops at 2, because 3024/4 = 756 is below
            // 1000, and it decodes at 2016x1512.
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // A failed full decode returns null.
            if (bitmap == null) {
                return null;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // EXIF is read from a third fresh stream. Orientation 1 is the default when the
                // tag is missing.
                bitmap = LoadRotatedImageTask.upright(bitmap, new ExifInterface(in).getAttributeInt("Orientation", 1));
            }
            // The fit is computed after rotating, so a sideways photo is bounded by its upright
            // shape. Continuing the example, 2016x1512 gives min(0.496, 0.661) = 0.496 and a
            // result of 1000x750.
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            // Images already within the bounds are returned as decoded and are never enlarged.
            if (scale >= 1f) {
                return bitmap;
            }
            // max(1, ...) keeps a very thin image from rounding to a zero size, which
            // createScaledBitmap would reject.
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * The view's x in its window: touch events that an activity dispatches are in window
     * coordinates.
     */
    public static int windowX(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    /**
     * windowY is the same lookup as windowX, for the vertical coordinate.
     */
    public static int windowY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}

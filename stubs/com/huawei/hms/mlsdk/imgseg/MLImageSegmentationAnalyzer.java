// Stand-in for Huawei ML Kit image segmentation (no registry serves it): the foreground is computed from
// the bitmap itself, transparent where a pixel matches the image's border colour, opaque elsewhere.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class MLImageSegmentationAnalyzer {
    /** Largest difference per colour channel for a pixel to match the border colour. */
    private static final int TOLERANCE = 16;

    public Task<MLImageSegmentation> asyncAnalyseFrame(final MLFrame frame) {
        return new Task<>(new Callable<MLImageSegmentation>() {
            @Override
            public MLImageSegmentation call() {
                return new MLImageSegmentation(foreground(frame.readBitmap()));
            }
        });
    }

    /** Same size as the input, ARGB_8888: 0x00000000 where a pixel matches the border colour, opaque elsewhere. */
    static Bitmap foreground(Bitmap input) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        int border = borderColour(pixels, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // A pixel within 16 of the border colour in every channel, alpha included, becomes
            // 0x00000000; for example, 0xFFF0F0F0 against a 0xFFFFFFFF border differs by 15 per
            // channel and is cleared. ML Kit instead separates the portrait with its model.
            pixels[i] = matches(pixels[i], border) ? 0 : pixels[i] | 0xFF000000;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** The most frequent colour of the outermost pixel ring. */
    private static int borderColour(int[] pixels, int width, int height) {
        Map<Integer, Integer> counts = new HashMap<>();
        int best = pixels[0];
        int bestCount = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (y == 0 || y == height - 1 || x == 0 || x == width - 1) {
                    int colour = pixels[y * width + x];
                    Integer previous = counts.get(colour);
                    int count = previous == null ? 1 : previous + 1;
                    counts.put(colour, count);
                    if (count > bestCount) {
                        best = colour;
                        bestCount = count;
                    }
                } else if (y > 0 && y < height - 1) {
                    x = width - 2;
                }
            }
        }
        return best;
    }

    private static boolean matches(int a, int b) {
        for (int shift = 0; shift <= 24; shift += 8) {
            if (Math.abs(((a >>> shift) & 0xFF) - ((b >>> shift) & 0xFF)) > TOLERANCE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Releases nothing; ML Kit's stop frees the analyzer.
     */
    public void stop() throws IOException {
    }
}

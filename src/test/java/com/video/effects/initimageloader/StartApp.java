/*
 * Launches the home activity under Robolectric, prints the text of every visible text view in its
 * window and saves a PNG of what the window draws. The test method builds and shows the activity,
 * hands its decor view to the recursive printer, then draws the same view into a bitmap and
 * compresses it to a file.
 */
package com.video.effects.initimageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.effects.initimageloader.activity.VideoScreenSlash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (InitLoader, then the launcher), prints what the screen shows and
 * writes target/screenshot.png. Not a test: run it with the README's start command. The screenshot
 * shows the screen only under Robolectric's native graphics (-Drobolectric.graphicsMode=NATIVE),
 * which has no Linux Arm build; it is not set here, so the command also runs there.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // visible() attaches the window, so the decor view is laid out and has the size the bitmap
        // below is made from.
        VideoScreenSlash home = Robolectric.buildActivity(VideoScreenSlash.class).setup().visible().get();
        View root = home.getWindow().getDecorView();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * Returns at any view that is not VISIBLE, so gone or invisible views and all their children
     * are skipped. The indent is passed on unchanged, so the output is one flat list.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}

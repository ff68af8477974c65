/*
 * Runs the photo eraser screen under Robolectric on a 60 by 40 white PNG with a 20 by 20 red
 * square, and checks its cut-out, brush strokes, undo and redo, pinch zoom, background swatches,
 * save, back and EXIF rotation. Helpers open the screen and poll until workingBitmap is filled,
 * then feed synthetic touches to imageView, mapping image pixels to view points through the image
 * matrix. Strokes are checked on the ShadowCanvas that records what the screen draws on
 * drawCanvas, by the last path's points and paint.
 */
package com.image.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.act.VideoPreview;

import app.restore.LoadRotatedImageTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActRestoreTest {
    private static final int RED = Color.rgb(220, 20, 20);

    /** A white photo with a red rectangle from (left, top) to (right, bottom), inclusive. */
    private static File photo(String name, int width, int height, int left, int top, int right, int bottom,
                              Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // One int per pixel of the rectangle: from (20, 10) to (39, 29) that is 20 by 20, 400
        // pixels.
        int[] shape = new int[(right - left + 1) * (bottom - top + 1)];
        Arrays.fill(shape, RED);
        // The stride equals the rectangle's width because the array holds only that rectangle.
        bitmap.setPixels(shape, 0, right - left + 1, left, top, right - left + 1, bottom - top + 1);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 leaves PNG exact, but JPEG stays lossy at any quality, which is why only
            // the turned-photo test uses it and checks just the size.
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    private static File shapePhoto() throws Exception {
        // Red square from x 20 to 39 and y 10 to 29, so (5, 5) and (40, 20) are background.
        return photo("shape.png", 60, 40, 20, 10, 39, 29, Bitmap.CompressFormat.PNG);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the eraser as the template editor does and waits for the photo and its cut-out. */
    private static ActRestore open(File photo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActRestore.class)
                .putExtra("path", photo.getPath());
        ActRestore screen = Robolectric.buildActivity(ActRestore.class, intent).setup().get();
        // Waits at most 500 rounds of 10 ms, draining the main looper each time so anything posted
        // back to the main thread runs.
        for (int i = 0; i < 500 && screen.workingBitmap == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(screen.workingBitmap);
        return screen;
    }

    /** A touch event with one finger per (x, y) pair, pointer ids 0, 1, ... */
    private static void fingers(ActRestore screen, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids match indices, so the pointer-index bits in a later action refer to the same
            // finger.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Dispatched straight to imageView with no meta or button state, precision 1, and device,
        // edge flags, source and flags all 0.
        screen.imageView.dispatchTouchEvent(
                MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * One finger from image pixel (fromX, y) to (toX, y): the finger is placed where the view
     * shows the pixel's middle, the brush offset below it.
     */
    private static void stroke(ActRestore screen, int fromX, int toX, int y) {
        // The 0.5 aims at the middle of each pixel rather than its corner.
        float[] points = {fromX + 0.5f, y + 0.5f, toX + 0.5f, y + 0.5f};
        // Image pixels to view coordinates, including any zoom and pan already applied.
        screen.imageView.getImageMatrix().mapPoints(points);
        fingers(screen, MotionEvent.ACTION_DOWN, points[0], points[1] + screen.touchOffsetY);
        fingers(screen, MotionEvent.ACTION_MOVE, points[2], points[3] + screen.touchOffsetY);
        fingers(screen, MotionEvent.ACTION_UP, points[2], points[3] + screen.touchOffsetY);
    }

    /** The last line that the screen drew on the image, in image pixels, and its paint. */
    private static void assertLastStroke(ActRestore screen, int fromX, int toX, int y, float zoom, int colour) {
        ShadowCanvas canvas = shadowOf(screen.drawCanvas);
        int last = canvas.getPathPaintHistoryCount() - 1;
        List<ShadowPath.Point> points = shadowOf(canvas.getDrawnPath(last)).getPoints();
        // The stroke must be the last two points of the path: a MOVE_TO at the first pixel and a
        // LINE_TO at the last, both in image pixels, not view points.
        assertEquals(new ShadowPath.Point(fromX, y, ShadowPath.Point.Type.MOVE_TO), points.get(points.size() - 2));
        assertEquals(new ShadowPath.Point(toX, y, ShadowPath.Point.Type.LINE_TO), points.get(points.size() - 1));
        Paint paint = canvas.getDrawnPathPaint(last);
        // Width is the brush width divided by the zoom and truncated: a brush of 40 at zoom 2
        // draws 20 image pixels wide, the same width on screen.
        assertEquals((int) (screen.brushWidth / zoom), paint.getStrokeWidth(), 0);
        assertEquals(colour, paint.getColor());
    }

    private static String text(ActRestore screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void loadCutsOutTheShapeAndShowsTheRestAsPreview() throws Exception {
        ActRestore screen = open(shapePhoto());
        assertTrue(screen.imageView.getWidth() > 0);
        assertEquals(60, screen.originalBitmap.getWidth());
        // The white background around the square is transparent in the cut-out, while the square
        // keeps its colour.
        assertEquals(0, Color.alpha(screen.originalBitmap.getPixel(5, 5)));
        assertEquals(0, Color.alpha(screen.originalBitmap.getPixel(40, 20)));
        assertEquals(RED, screen.originalBitmap.getPixel(20, 10));
        // (39, 29) is the square's inclusive bottom-right corner.
        assertEquals(RED, screen.workingBitmap.getPixel(39, 29));
        // the restore tool is on: the erased part shows at the marker alpha over the photo's colour
        assertEquals(Color.argb(150, 255, 255, 255), screen.workingBitmap.getPixel(5, 5));
        assertEquals(screen.shaderMode, screen.selectedMode);
    }

    @Test
    public void eraseStrokeClearsUnderTheFingerAndUndoStepsBack() throws Exception {
        ActRestore screen = open(shapePhoto());
        screen.findViewById(R.id.lin_Erase).performClick();
        // erase mode shows the erased part fully transparent
        assertEquals(0, screen.workingBitmap.getPixel(5, 5));
        stroke(screen, 25, 34, 20);
        assertLastStroke(screen, 25, 34, 20, screen.imageView.getCurrentZoom(), Color.TRANSPARENT);
        // The first drawn path's paint uses SRC, which writes the transparent colour over the
        // pixels instead of blending it onto them, where it would change nothing.
        Paint paint = shadowOf(screen.drawCanvas).getDrawnPathPaint(0);
        assertEquals((Integer) ReflectionHelpers.getField(new PorterDuffXfermode(PorterDuff.Mode.SRC), "porterDuffMode"),
                (Integer) ReflectionHelpers.getField(paint.getXfermode(), "porterDuffMode"));
        // The undo count shows as text; at zero it is empty, as after the undo below.
        assertEquals("1", text(screen, R.id.tv_undo));
        Bitmap afterStroke = screen.undoStack.peek();

        screen.findViewById(R.id.btn_undo).performClick();
        // Undoing the only stroke brings back the bitmap as it was on open.
        assertTrue(screen.workingBitmap.sameAs(screen.originalBitmap));
        assertEquals("", text(screen, R.id.tv_undo));
        assertEquals("1", text(screen, R.id.tv_redo));
        // With nothing left to undo the button is disabled.
        assertTrue(!screen.undoButton.isEnabled());
        screen.findViewById(R.id.btn_redo).performClick();
        // Redo puts the same snapshot back on top of the undo stack.
        assertEquals(afterStroke, screen.undoStack.peek());
        assertEquals("1", text(screen, R.id.tv_undo));
        assertEquals("", text(screen, R.id.tv_redo));
    }

    @Test
    public void twoFingersZoomAndPanAndStrokesStillLandUnderTheFinger() throws Exception {
        ActRestore screen = open(shapePhoto());
        screen.findViewById(R.id.lin_Erase).performClick();
        float zoom = screen.imageView.getCurrentZoom();
        // The midpoint of the two fingers put down at x 140 and 180; inverting the image matrix
        // gives the image point under it.
        float[] underFingers = {160, 100};
        Matrix toImage = new Matrix();
        screen.imageView.getImageMatrix().invert(toImage);
        toImage.mapPoints(underFingers);
        // Pointer index 1 in the action's index bits marks the second finger going down and up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(screen, MotionEvent.ACTION_DOWN, 140, 100);
        fingers(screen, MotionEvent.ACTION_POINTER_DOWN | second, 140, 100, 180, 100);
        // Fingers 40 apart move to 80 apart, doubling the zoom, and their midpoint moves from
        // (160, 100) to (160, 110), a 10-pixel pan down.
        fingers(screen, MotionEvent.ACTION_MOVE, 120, 110, 200, 110);
        fingers(screen, MotionEvent.ACTION_POINTER_UP | second, 120, 110, 200, 110);
        fingers(screen, MotionEvent.ACTION_UP, 120, 110);
        assertEquals(2 * zoom, screen.imageView.getCurrentZoom(), 0.001);
        // The image point that was under the old midpoint must now be under the new one.
        screen.imageView.getImageMatrix().mapPoints(underFingers);
        assertEquals(160, underFingers[0], 0.01);
        assertEquals(110, underFingers[1], 0.01);
        // Zooming and panning push no undo step.
        assertEquals(0, screen.undoStack.size());

        stroke(screen, 28, 32, 20);
        // At twice the zoom the stroke still lands on the image pixels under the finger, and its
        // width halves.
        assertLastStroke(screen, 28, 32, 20, 2 * zoom, Color.TRANSPARENT);
        assertEquals(1, screen.undoStack.size());
    }

    @Test
    public void restoreStrokePaintsThePhotoBack() throws Exception {
        ActRestore screen = open(shapePhoto());
        // Pixels 4 to 12 on row 20 lie in the erased background, left of the square.
        stroke(screen, 4, 12, 20);
        // an opaque stroke that takes each pixel from the photo at the same place
        assertLastStroke(screen, 4, 12, 20, screen.imageView.getCurrentZoom(), Color.WHITE);
        Paint paint = shadowOf(screen.drawCanvas).getDrawnPathPaint(0);
        // The stroke's shader draws from patternBitmap, which equals the photo decoded from
        // imagePath, so the painted pixels come from the photo.
        assertEquals(screen.patternBitmap, ReflectionHelpers.getField(paint.getShader(), "mBitmap"));
        assertTrue(screen.patternBitmap.sameAs(BitmapFactory.decodeFile(screen.imagePath)));
        // (8, 2) was not stroked, so it still shows the marker alpha.
        assertEquals(Color.argb(150, 255, 255, 255), screen.workingBitmap.getPixel(8, 2));
        // "show original" held hides the erased part, let go shows it again
        View original = screen.findViewById(R.id.show_original_btn);
        long now = SystemClock.uptimeMillis();
        original.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0, screen.workingBitmap.getPixel(8, 2));
        original.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Color.argb(150, 255, 255, 255), screen.workingBitmap.getPixel(8, 2));
    }

    @Test
    public void swatchColoursTheBackgroundView() throws Exception {
        ActRestore screen = open(shapePhoto());
        screen.findViewById(R.id.lin_Background).performClick();
        // Lets delayed main-thread work of up to 100 ms run before the swatch list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView colours = screen.findViewById(R.id.recycler_view_color_picker);
        // Swatch 1 gives the colorAccent colour and swatch 0 transparent, colour 0.
        colours.getChildAt(1).performClick();
        int accent = ContextCompat.getColor(screen, R.color.colorAccent);
        assertEquals(accent, ((ColorDrawable) screen.transparentBackground.getBackground()).getColor());
        colours.getChildAt(0).performClick();
        assertEquals(0, ((ColorDrawable) screen.transparentBackground.getBackground()).getColor());
    }

    @Test
    public void saveReturnsTheCutOutCroppedToTheShape() throws Exception {
        ActRestore screen = open(shapePhoto());
        // Cleared first so the assertions see only what this save stores in the static field.
        VideoPreview.stickerBitmap = null;
        screen.findViewById(R.id.btn_save).performClick();
        // Polls up to 5 s until the screen is finishing, draining the main looper each round.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("data", shadowOf(screen).getResultIntent().getStringExtra("data"));
        Bitmap cutOut = VideoPreview.stickerBitmap;
        // The cut-out is cropped to the red square's 20 by 20 bounds, so its corners are red.
        assertEquals(20, cutOut.getWidth());
        assertEquals(20, cutOut.getHeight());
        assertEquals(RED, cutOut.getPixel(0, 0));
        assertEquals(RED, cutOut.getPixel(19, 19));
    }

    @Test
    public void backAsksFirstAndCancels() throws Exception {
        ActRestore screen = open(shapePhoto());
        // Back only opens a confirmation dialog; its positive button then leaves with
        // RESULT_CANCELED.
        screen.onBackPressed();
        assertTrue(!screen.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void photoIsTurnedUprightByItsExifOrientation() throws Exception {
        // An 80 wide by 40 tall JPEG; the ORIENTATION_ROTATE_90 tag added next means it shows 40
        // wide by 80 tall.
        File photo = photo("turned.jpg", 80, 40, 4, 4, 23, 35, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The loader runs again on this thread and its photo is looked at before the cut-out:
        // Robolectric's legacy graphics keep no pixels of a turned bitmap.
        ActRestore screen = open(shapePhoto());
        // Points the opened screen at the turned file and runs the loader task synchronously on
        // this thread.
        screen.imagePath = photo.getPath();
        new LoadRotatedImageTask(screen).run();
        assertEquals(40, screen.originalBitmap.getWidth());
        assertEquals(80, screen.originalBitmap.getHeight());
    }

    @Test
    public void undoKeepsThirtySteps() throws Exception {
        ActRestore screen = open(shapePhoto());
        screen.findViewById(R.id.lin_Erase).performClick();
        // 31 strokes, one more than the limit, each inside the red square: x from 22 to 33, y from
        // 12 to 27.
        for (int i = 0; i < 31; i++) {
            stroke(screen, 22 + i % 10, 24 + i % 10, 12 + i % 16);
        }
        // The oldest step is dropped, keeping 30.
        assertEquals(30, screen.undoStack.size());
        assertEquals("30", text(screen, R.id.tv_undo));
    }
}

/*
 * Keeps one Matrix as the whole transform of the image. scaleImage sets or compounds it in code,
 * and onTouchEvent adds to it from finger moves; both push it with setImageMatrix. A scale asked
 * for before layout is held in the pending fields and replayed from onSizeChanged. Only uniform
 * scales and translations are ever applied, which is why the two getters can read the zoom and the
 * offset straight from the matrix values.
 */
package com.image.restore;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view that zooms with two fingers and pans with their midpoint (with one finger too
 * when pan is on). The image matrix maps image pixels to view pixels: getCurrentZoom() is its
 * scale and getTransForm() its translation, so a view point (x, y) lies over the image pixel
 * ((x - trans.x) / zoom, (y - trans.y) / zoom).
 */
public class TouchImageView extends ImageView {
    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private boolean pan;
    private float lastX;
    private float lastY;
    private float lastSpan;
    /** A scaleImage call that waits for the view's size. */
    private double pendingScale;
    private float pendingFocusX;
    private float pendingFocusY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Scales by scale about the focus, given as fractions of the view's width and height. With
     * fromFit, the image is first fitted into the view and centred, so 0.9 shows it at 90% of
     * the fitting size.
     */
    public void scaleImage(double scale, float focusX, float focusY, boolean fromFit) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Before layout the width or height is 0 and a fit would come out as 0, so the call is
        // parked; the replay in onSizeChanged always fits first, whatever fromFit was.
        if (getWidth() == 0 || getHeight() == 0) {
            pendingScale = scale;
            pendingFocusX = focusX;
            pendingFocusY = focusY;
            return;
        }
        // Clearing the pending scale keeps onSizeChanged from redoing an older request on a later
        // resize.
        pendingScale = 0;
        if (fromFit) {
            float imageWidth = drawable.getIntrinsicWidth();
            float imageHeight = drawable.getIntrinsicHeight();
            // Example: a 1080x1920 view and a 2000x1000 image give fit = min(0.54, 1.92) = 0.54, a
            // 1080x540 image moved down (1920 - 540) / 2 = 690 px; scale 0.9 about focus (0.5,
            // 0.5) then shrinks it around (540, 960).
            float fit = Math.min(getWidth() / imageWidth, getHeight() / imageHeight);
            // setScale replaces the whole matrix, so a fitted call drops any earlier pan and zoom;
            // without fromFit the scale compounds on them.
            imageMatrix.setScale(fit, fit);
            imageMatrix.postTranslate((getWidth() - imageWidth * fit) / 2, (getHeight() - imageHeight * fit) / 2);
        }
        imageMatrix.postScale((float) scale, (float) scale, focusX * getWidth(), focusY * getHeight());
        setImageMatrix(imageMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingScale > 0) {
            scaleImage(pendingScale, pendingFocusX, pendingFocusY, true);
        }
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    public float getCurrentZoom() {
        imageMatrix.getValues(values);
        // MSCALE_X equals the zoom because nothing here rotates or skews the matrix.
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        imageMatrix.getValues(values);
        // A new PointF is returned on each call, so changing it does not move the image.
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        int action = event.getActionMasked();
        // A finger going up leaves the others, so the gesture starts again from them.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        int fingers = 0;
        for (int i = 0; i < count; i++) {
            if (i != lifted) {
                x += event.getX(i);
                y += event.getY(i);
                fingers++;
            }
        }
        // The averages below divide by this count.
        if (fingers == 0) {
            return true;
        }
        x /= fingers;
        y /= fingers;
        // span is the mean distance of the fingers from their centroid; a single finger gives 0.
        float span = 0;
        for (int i = 0; i < count; i++) {
            if (i != lifted) {
                span += (float) Math.hypot(event.getX(i) - x, event.getY(i) - y);
            }
        }
        span /= fingers;
        // Example: fingers at (100,100) and (300,100) give centroid (200,100) and span 100; moving
        // them to (50,100) and (350,100) keeps the centroid and raises span to 150, a 1.5 zoom
        // about (200,100).
        if (action == MotionEvent.ACTION_MOVE && (fingers > 1 || pan)) {
            imageMatrix.postTranslate(x - lastX, y - lastY);
            // The guards keep a zero span, such as one finger or two at the same point, from
            // giving a zero or infinite factor.
            if (fingers > 1 && lastSpan > 0 && span > 0) {
                imageMatrix.postScale(span / lastSpan, span / lastSpan, x, y);
            }
            setImageMatrix(imageMatrix);
        }
        // Every event, down and up included, resets the baseline, so adding or lifting a finger
        // does not make the image jump.
        lastX = x;
        lastY = y;
        lastSpan = span;
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}

/*
 * Draws a brush marker for an editing screen: callers set the public position, radius and offset,
 * and switch it on or off with setMODE.
 */
package com.image.restore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay over the image: the brush ring of radius around the point being edited, offset
 * above the finger, and a dot under the finger. Draws nothing in mode 0; never takes touches.
 */
public class BrushImageView extends View {
    public float centerX;
    public float centerY;
    public float radius;
    public float offset;
    private int mode;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Sizes are in dp: at density 2 the ring's stroke is 6 px and the finger dot's radius is
        // 16 px.
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.RED);
        fingerPaint.setColor(Color.BLUE);
    }

    public void setMODE(int mode) {
        // Only setMODE invalidates; a caller that changes centerX, centerY, radius or offset must
        // invalidate the view to see the change.
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 0) {
            return;
        }
        // With offset 0 the ring and the dot share a centre.
        canvas.drawCircle(centerX, centerY - offset, radius, ringPaint);
        canvas.drawCircle(centerX, centerY, 8 * getResources().getDisplayMetrics().density, fingerPaint);
    }
}

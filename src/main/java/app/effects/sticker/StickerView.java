/*
 * The creator must set bitmap, matrix, the origin arrays and rects, points and contentRect. Until
 * then drawing and touches are off. mapPoints rebuilds points and contentRect from the untouched
 * origin geometry before each draw and hit test, and touches change only matrix. Focus decides
 * both whether the frame is drawn and whether touches are taken. The static callback hears of
 * deletions.
 */
package app.effects.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A photo sticker over the template video: bitmap drawn into originContentRect through matrix.
 * While focused it shows its frame and four handles: delete (top left), flip (top right), resize
 * and rotate (bottom right) and edit (bottom left). The is-in tests and getContentRect take the
 * parent's coordinates.
 */
public class StickerView extends View {
    /**
     * The callback is static, so one callback serves every sticker, and the last one set receives
     * all removals.
     */
    public static StickerCallback callback;
    public Bitmap bitmap;
    /**
     * scale is a running product of resize factors. It starts from whatever value the creator
     * gives it.
     */
    public float scale;
    /** The four corners clockwise from the top left, then the centre, before the matrix. */
    public float[] originPoints;
    /**
     * originContentRect is the bitmap's box in the view's own coordinates before the matrix.
     * contentRect is its mapped bounding box.
     */
    public RectF originContentRect;
    /** originPoints through the matrix. */
    public float[] points;
    public RectF contentRect;
    /**
     * Whenever matrix is non-null, points, originPoints, originContentRect and contentRect must be
     * too, because mapPoints uses them all.
     */
    public Matrix matrix;
    /**
     * The first four constants double as handle indices into points: handle h sits at points[2h]
     * and points[2h+1]. MOVE is only a drag mode.
     */
    private static final int DELETE = 0, FLIP = 1, RESIZE = 2, EDIT = 3, MOVE = 4;
    /**
     * Labels and colours follow the handle index order.
     */
    private static final String[] HANDLE_LABELS = {"X", "F", "R", "E"};
    private static final int[] HANDLE_COLORS = {Color.RED, Color.rgb(0, 150, 0), Color.BLUE, Color.rgb(230, 120, 0)};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float handleRadius;
    private boolean flipped;
    private boolean edit;
    private StickerListener listener;
    /**
     * mode is -1 while no drag is in progress.
     */
    private int mode = -1;
    /**
     * lastX and lastY hold the previous touch position in view coordinates.
     */
    private float lastX, lastY;

    public interface StickerCallback {
        void onStickerRemoved(StickerView stickerView);
    }

    /**
     * Photo stickers are the only kind here, so the photo flag changes nothing.
     */
    public StickerView(Context context, boolean isPhoto) {
        super(context);
        // The handle radius is 12 dp in pixels. It also serves as the label text size.
        handleRadius = DisplayUtils.dpToPx(context, 12);
    }

    private void mapPoints() {
        // Both arrays are overwritten in place from the origin geometry, so every reader sees the
        // current matrix.
        matrix.mapPoints(points, originPoints);
        matrix.mapRect(contentRect, originContentRect);
    }

    public RectF getContentRect() {
        mapPoints();
        RectF rect = new RectF(contentRect);
        // The rect is offset by left and top into parent coordinates, which matches the touch
        // tests.
        rect.offset(getLeft(), getTop());
        return rect;
    }

    private boolean isInHandle(int handle, int x, int y) {
        mapPoints();
        // The tap is moved back into view coordinates before it is compared with the handle
        // centre. The factor 2.25 is 1.5 squared: with a 24 px radius, taps up to 36 px from the
        // centre count.
        float dx = x - getLeft() - points[handle * 2];
        float dy = y - getTop() - points[handle * 2 + 1];
        // a finger gets half a radius more than the drawn circle
        return dx * dx + dy * dy <= handleRadius * handleRadius * 2.25f;
    }

    public boolean isInDeleteIcon(int x, int y) {
        return isInHandle(DELETE, x, y);
    }

    public boolean isInFlipIcon(int x, int y) {
        return isInHandle(FLIP, x, y);
    }

    public boolean isInResizeIcon(int x, int y) {
        return isInHandle(RESIZE, x, y);
    }

    public boolean isInEditIcon(int x, int y) {
        return isInHandle(EDIT, x, y);
    }

    /**
     * Photo stickers carry no text.
     */
    public String getText() {
        return "";
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        invalidate();
    }

    public void setCallBackListner(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * Focus is selection: the frame and handles show only on the focused sticker.
     */
    @Override
    public void setFocusable(boolean focusable) {
        // The redraw makes the frame and handles appear or vanish at once.
        super.setFocusable(focusable);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || matrix == null) {
            return;
        }
        mapPoints();
        canvas.save();
        // The bitmap is drawn in origin space through the matrix, so the matrix's rotation and
        // scale apply to it directly.
        canvas.concat(matrix);
        if (flipped) {
            // The mirror is taken about the content centre inside the matrix space, so the sticker
            // stays in place. The flip affects only the bitmap, not the frame or the handles.
            canvas.scale(-1, 1, originContentRect.centerX(), originContentRect.centerY());
        }
        canvas.drawBitmap(bitmap, null, originContentRect, paint);
        canvas.restore();
        if (!isFocusable()) {
            return;
        }
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setTextSize(handleRadius);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < 4; i++) {
            // Each edge joins corner i to corner i+1. Modulo 8 wraps the last edge back to the top
            // left, and the centre pair at 8 and 9 is never drawn.
            canvas.drawLine(points[i * 2], points[i * 2 + 1], points[(i * 2 + 2) % 8], points[(i * 2 + 3) % 8], paint);
        }
        for (int i = 0; i < 4; i++) {
            paint.setColor(HANDLE_COLORS[i]);
            canvas.drawCircle(points[i * 2], points[i * 2 + 1], handleRadius, paint);
            paint.setColor(Color.WHITE);
            // Shifting the baseline down by a third of the radius roughly centres the label in its
            // circle.
            canvas.drawText(HANDLE_LABELS[i], points[i * 2], points[i * 2 + 1] + handleRadius / 3, paint);
        }
    }

    /**
     * Only the focused sticker takes touches: delete and flip act at once, the resize handle
     * scales and rotates about the centre, the body moves. Touches elsewhere fall through to the
     * views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views below.
        if (matrix == null || !isFocusable()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Event coordinates are view-local. The hit tests expect parent coordinates and subtract
        // left and top again.
        int parentX = (int) x + getLeft(), parentY = (int) y + getTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the body, so a tap on a handle that overlaps the
                // content acts on the handle. Edit wins over resize when the two overlap.
                if (isInDeleteIcon(parentX, parentY)) {
                    setFocusable(false);
                    ((ViewGroup) getParent()).removeView(this);
                    if (callback != null) {
                        callback.onStickerRemoved(this);
                    }
                    return true;
                }
                if (isInFlipIcon(parentX, parentY)) {
                    flipped = !flipped;
                    invalidate();
                    return true;
                }
                if (isInEditIcon(parentX, parentY)) {
                    // Dragging from the edit handle moves nothing, because ACTION_MOVE handles
                    // only MOVE and RESIZE.
                    mode = EDIT;
                } else if (isInResizeIcon(parentX, parentY)) {
                    mode = RESIZE;
                } else if (getContentRect().contains(parentX, parentY)) {
                    mode = MOVE;
                } else {
                    // Returning false on DOWN means the rest of the gesture is not delivered to
                    // this view.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The matrix moves, not the view, so successive deltas in view coordinates
                    // stay consistent.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // Scaling and rotating about the centre leaves it fixed, so the cached centre
                    // stays valid between events.
                    float centerX = points[8], centerY = points[9];
                    double before = Math.hypot(lastX - centerX, lastY - centerY);
                    // A previous touch exactly on the centre would divide by zero, so that step is
                    // skipped.
                    if (before > 0) {
                        // factor is the ratio of the finger's distances from the centre, so 100 px
                        // to 150 px gives 1.5. degrees is the change in the finger's angle, so a
                        // quarter turn around the centre rotates 90 degrees.
                        float factor = (float) (Math.hypot(x - centerX, y - centerY) / before);
                        float degrees = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)
                                - Math.atan2(lastY - centerY, lastX - centerX));
                        matrix.postScale(factor, factor, centerX, centerY);
                        matrix.postRotate(degrees, centerX, centerY);
                        scale *= factor;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = -1;
                break;
        }
        // The position is saved after every event, including DOWN, so the first MOVE is measured
        // from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}

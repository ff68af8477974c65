/*
 * Draws a loaded SoundFile's per-frame gains as vertical bars, one pixel column per frame starting
 * at frame offset, and converts between pixels, frames, seconds and milliseconds using the file's
 * sample rate and samples per frame. setSoundFile must come first: it fills heights, which onDraw
 * needs, and soundFile, which every conversion reads. Callers set startPos, endPos and offset
 * directly and call setPlayback, and each redraw reports back through the Listener.
 */
package com.video.effects.initimageloader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.audiocutter.sound.SoundFile;

/**
 * The waveform of a SoundFile, one pixel column per MP3 frame, scrolled by offset. The selection
 * between startPos and endPos is drawn brighter, and the playhead as a line.
 */
public class View1 extends View {

    /**
     * Told after each drawing, so the screen can move the view on.
     */
    public interface Listener {
        void onWaveformDraw();
    }

    /**
     * Frame indices: the selection is the half-open range [startPos, endPos), and offset is the
     * frame drawn at x = 0.
     */
    public int startPos, endPos, offset;
    public boolean ready;
    private Listener listener;
    private SoundFile soundFile;
    /**
     * One value per frame from 0.1 to 1.0, or all 0.5 when every gain is equal; null until
     * setSoundFile runs.
     */
    private double[] heights;
    private int playbackPos = -1;
    private float density = 1.0f;
    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();

    public View1(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.rgb(255, 64, 129));
        unselectedPaint.setColor(Color.rgb(120, 120, 140));
        playbackPaint.setColor(Color.WHITE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Scales each frame's gain between the quietest and the loudest frame of the file.
     */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        int[] gains = soundFile.frameGains;
        int min = Integer.MAX_VALUE, max = 0;
        for (int i = 0; i < soundFile.numFrames; i++) {
            min = Math.min(min, gains[i]);
            max = Math.max(max, gains[i]);
        }
        heights = new double[soundFile.numFrames];
        for (int i = 0; i < heights.length; i++) {
            // With min 10 and max 50, a gain of 30 gives 0.1 + 0.9 * 20 / 40 = 0.55, and the
            // quietest frame still gets a bar of 0.1.
            heights[i] = max == min ? 0.5 : 0.1 + 0.9 * (gains[i] - min) / (max - min);
        }
        ready = true;
        invalidate();
    }

    /**
     * Lines are drawn this many pixels wide per dp.
     */
    public void setDensity(float density) {
        this.density = density;
        playbackPaint.setStrokeWidth(density);
    }

    public int getMaxPos() {
        return soundFile == null ? 0 : soundFile.numFrames;
    }

    private double framesPerSecond() {
        // 44100 Hz with 1152 samples per frame gives about 38.28 frames, and so pixels, per
        // second.
        return (double) soundFile.sampleRate / soundFile.samplesPerFrame;
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / framesPerSecond();
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return secondsToFrames(seconds);
    }

    public int millisToPixels(int millis) {
        return secondsToFrames(millis * 0.001);
    }

    public int pixelsToMillis(int pixels) {
        // Rounds to the nearest millisecond: at about 38.28 frames per second, 38 pixels give
        // 0.9927 s, so 993.
        return (int) (pixelsToSeconds(pixels) * 1000.0 + 0.5);
    }

    /**
     * The playhead's pixel position; -1 hides it.
     */
    public void setPlayback(int pos) {
        playbackPos = pos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (heights == null) {
            return;
        }
        int height = getMeasuredHeight();
        int center = height / 2;
        // Stops at the view's width or at the last frame, whichever comes first, so a short file
        // leaves the right side empty.
        for (int x = 0; x < getMeasuredWidth() && offset + x < heights.length; x++) {
            int frame = offset + x;
            // In a 200-pixel-tall view, center is 100 and a height of 0.55 gives half 55, a bar
            // from 45 to 155.
            int half = (int) (heights[frame] * center);
            Paint paint = frame >= startPos && frame < endPos ? selectedPaint : unselectedPaint;
            canvas.drawLine(x, center - half, x, center + half, paint);
        }
        if (playbackPos >= 0) {
            // Shifted by offset like the bars, so a playhead scrolled out of view is drawn outside
            // the canvas.
            canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, height, playbackPaint);
        }
        if (listener != null) {
            listener.onWaveformDraw();
        }
    }
}

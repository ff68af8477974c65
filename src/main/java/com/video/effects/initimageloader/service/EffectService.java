/*
 * Renders the multi-photo frames on one background thread: onStartCommand starts a worker that
 * runs renderFrames, then cancels its notification, sets isFinished and stops the service.
 * renderFrames makes passes over InitLoader's selectedImages, each from the lowest index that
 * changed, writing frames with renderFrame and recording their paths in renderedImages. It exits
 * when a pass ends with no new change and one path per photo, or when isRenderStopped is set.
 */
package com.video.effects.initimageloader.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.os.IBinder;

import com.video.effects.initimageloader.InitLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.audio.editor.AppState;
import app.media.files.StorageUtils;
import app.restore.LoadRotatedImageTask;

/**
 * Renders each selected photo, fitted into the video's square frame, as img&lt;index&gt;.jpg in the
 * work folder, from InitLoader's minChangedIndex on (all of them once renderedImages is cleared).
 * The multi-photo preview and its export read these frames.
 */
public class EffectService extends Service {
    public static final int NOTIFICATION_ID = 1001;
    public static final int DEFAULT_SIZE = 720;
    /**
     * Volatile because the worker thread writes it and the editor reads it on the UI thread to
     * decide whether export may start.
     */
    public static volatile boolean isFinished = true;
    private Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // At most one worker runs; a start during rendering only relies on the running loop to
        // pick up the changed flags.
        if (worker == null || !worker.isAlive()) {
            isFinished = false;
            notificationManager().notify(NOTIFICATION_ID, buildNotification());
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    renderFrames();
                    notificationManager().cancel(NOTIFICATION_ID);
                    isFinished = true;
                    stopSelf();
                }
            });
            worker.start();
        }
        // Not sticky, so the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * The frame side: the preview's square (the screen width), even for the H.264 encoder.
     */
    public static int frameSize() {
        // Clearing the lowest bit makes the side even, as H.264 with yuv420p needs: 1081 becomes
        // 1080, 1080 stays; 720 is used while no width is stored.
        return AppState.sessionCount > 0 ? AppState.sessionCount & ~1 : DEFAULT_SIZE;
    }

    public static File frameFile(File dir, int index) {
        return new File(dir, "img" + index + ".jpg");
    }

    /**
     * Loops until nothing changed while it rendered: a reorder lowers minChangedIndex, a delete
     * sets isImageRemoved with currentImageIndex before the removed place.
     */
    void renderFrames() {
        InitLoader loader = InitLoader.instance;
        File dir = StorageUtils.getTempDir(this);
        dir.mkdirs();
        while (!InitLoader.isRenderStopped) {
            int from;
            // The change markers are read and reset together under the loader's lock, so a change
            // made during the read is not lost between them.
            synchronized (loader) {
                // With 5 frames rendered and no reorder the pass starts at 5 and renders only new
                // photos; a reorder recorded at 2 restarts it at 2.
                from = Math.min(loader.minChangedIndex, loader.renderedImages.size());
                if (InitLoader.isImageRemoved) {
                    // After a delete, frames from currentImageIndex on belong to shifted photos
                    // and are rendered again.
                    from = Math.min(from, loader.currentImageIndex);
                }
                loader.minChangedIndex = Integer.MAX_VALUE;
                InitLoader.isImageRemoved = false;
                InitLoader.isImageListChanged = false;
            }
            int count = loader.selectedImages.size();
            // After deletes the list may be longer than the selection; extra trailing paths are
            // dropped.
            while (loader.renderedImages.size() > count) {
                loader.renderedImages.remove(loader.renderedImages.size() - 1);
            }
            // The stop flag is checked before each photo, so a stop takes effect after at most one
            // more frame.
            for (int i = from; i < count && !InitLoader.isRenderStopped; i++) {
                String frame;
                try {
                    frame = renderFrame(loader.selectedImages.get(i).imagePath, frameFile(dir, i));
                } catch (IndexOutOfBoundsException e) {
                    break;
                }
                // Existing slots are replaced and new ones appended, keeping renderedImages
                // index-aligned with selectedImages.
                if (i < loader.renderedImages.size()) {
                    loader.renderedImages.set(i, frame);
                } else {
                    loader.renderedImages.add(frame);
                }
            }
            // Another pass runs when something changed while this one rendered or a frame is still
            // missing.
            if (loader.minChangedIndex == Integer.MAX_VALUE && !InitLoader.isImageRemoved
                    && loader.renderedImages.size() == loader.selectedImages.size()) {
                break;
            }
        }
    }

    /**
     * Scales the photo to fit the square, centred on black; an unreadable photo gives a black frame.
     */
    static String renderFrame(String photoPath, File out) {
        int size = frameSize();
        Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        Bitmap photo = decodeUpright(photoPath);
        if (photo != null) {
            // Fits inside the square: a 4000x3000 photo in 1080 gets scale min(0.27, 0.36) = 0.27,
            // so it is drawn 1080x810 at left 0, top 135, with black bars above and below.
            float scale = Math.min(size / (float) photo.getWidth(), size / (float) photo.getHeight());
            int width = Math.round(photo.getWidth() * scale);
            int height = Math.round(photo.getHeight() * scale);
            int left = (size - width) / 2;
            int top = (size - height) / 2;
            canvas.drawBitmap(photo, null, new Rect(left, top, left + width, top + height), null);
            // The decoded photo is recycled as soon as it is drawn, since only the frame is kept.
            photo.recycle();
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            // A failed write returns null, which the editor skips when showing photos; the finally
            // block still recycles the frame.
            return null;
        } finally {
            frame.recycle();
        }
        return out.getAbsolutePath();
    }

    /**
     * The photo decoded and turned upright by its EXIF orientation, as the pickers show it; null
     * when it cannot be read.
     */
    public static Bitmap decodeUpright(String photoPath) {
        Bitmap photo = BitmapFactory.decodeFile(photoPath);
        try {
            return photo == null ? null
                    : LoadRotatedImageTask.upright(photo, new ExifInterface(photoPath).getAttributeInt("Orientation", 1));
        } catch (IOException e) {
            // When the EXIF data cannot be read, the photo is returned as decoded.
            return photo;
        }
    }

    NotificationManager notificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel; the low importance keeps it silent.
            notificationManager().createNotificationChannel(
                    new NotificationChannel("render", "Video frames", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "render");
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.ic_menu_gallery)
                .setContentTitle("Preparing video frames")
                .setOngoing(true)
                .build();
    }
}

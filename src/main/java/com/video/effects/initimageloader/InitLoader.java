/*
 * Holds the app's shared state in one Application object and in static flags that screens set and
 * read across each other. onCreate publishes the instance, marks the app as started and starts the
 * app-open ad manager after giving it its unit id. loadFolders fills folderMap from MediaStore
 * while reusing the ImageData of photos in selectedImages. A photo's entry in the folder lists and
 * in the selection is therefore one object, and its pick count stays shared. A few static helpers
 * read asset text and check for a running service.
 */
package com.video.effects.initimageloader;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.audiocutter.app.editor.model.AudioClipInfo;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.AppOpenManager;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.activity.VideoScreenSlash;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.selection.adapter.ImageData;

/**
 * The Application: the state the screens share, and the device's photos by folder.
 */
public class InitLoader extends Application {
    /**
     * Null until onCreate runs; every screen reaches the shared state through it.
     */
    public static InitLoader instance;
    /** An ad is on screen: the app-open ad waits. */
    public static boolean adsDisabled;
    public static boolean referrerFlag;
    /** Set by the store's "Apply", read by the editor that opened it. */
    public static String themePath;
    public static boolean isThemeChanged;
    public static boolean isRenderStopped;
    public static boolean isImageListChanged;
    public static boolean isImageRemoved;
    /** Set by the template editor's "replace": the template picker returns its choice to it. */
    public static boolean replaceVideo;
    /** The Application has started. */
    public static boolean initialized;

    public final ArrayList<ImageData> selectedImages = new ArrayList<>();
    /**
     * Insertion-ordered, so folders come in the order their newest photo was found, with the
     * folder of the newest photo first.
     */
    public final Map<String, ArrayList<ImageData>> folderMap = new LinkedHashMap<>();
    public final ArrayList<String> renderedImages = new ArrayList<>();
    public String selectedFolder;
    public String selectedPath;
    public String themeFolder;
    public AudioClipInfo musicData;
    public boolean isCustomMusic;
    public boolean isEditing;
    public float secondsPerFrame = 2.0f;
    public float frameCount;
    /**
     * Starts above every possible list index.
     */
    public int minChangedIndex = Integer.MAX_VALUE;
    public int currentImageIndex;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initialized = true;
        // The unit id is set before AppOpenManager is built, so the manager sees it from its
        // construction on.
        AppOpenManager.AD_UNIT_ID = getString(R.string.app_open_ad_unit);
        new AppOpenManager(this);
    }

    /**
     * The share screen calls these two on resume; nothing in the code shows what they prepared, so
     * they do nothing.
     */
    public static void init() {
    }

    public static void load() {
    }

    public String getSelectedTheme() {
        // Always the default theme; themePath and themeFolder do not affect the result.
        return VideoScreenSlash.DEFAULT_THEME;
    }

    public ArrayList<ImageData> getImagesByFolder(String folder) {
        // Null when folder is not a key. No null key is ever stored, since a missing bucket name
        // becomes an empty folder name.
        return folderMap.get(folder);
    }

    /**
     * Removes a picked photo; the folder grids count it once less.
     */
    public void removeSelectedImage(int index) {
        // Throws for an index outside the list; the count never drops below zero.
        ImageData image = selectedImages.remove(index);
        if (image.imageCount > 0) {
            image.imageCount--;
        }
    }

    /**
     * Indexes the device's photos from MediaStore by folder, newest first. Photos already picked keep
     * their entry, so their pick counts stay.
     */
    public void loadFolders() {
        // Picks are keyed by path, so several picks of one photo collapse to one entry.
        Map<String, ImageData> picked = new HashMap<>();
        for (ImageData image : selectedImages) {
            picked.put(image.imagePath, image);
        }
        folderMap.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves folderMap empty, which the pickers treat as no photos.
            // Try-with-resources accepts the null and closes a real cursor.
            while (cursor != null && cursor.moveToNext()) {
                // Reusing the picked object keeps the selection and the folder lists pointing at
                // the same ImageData. A picked photo no longer on the device stays in
                // selectedImages but in no folder.
                ImageData image = picked.containsKey(cursor.getString(0)) ? picked.get(cursor.getString(0)) : new ImageData();
                image.imagePath = cursor.getString(0);
                image.folderName = cursor.getString(1) == null ? "" : cursor.getString(1);
                ArrayList<ImageData> images = folderMap.get(image.folderName);
                if (images == null) {
                    images = new ArrayList<>();
                    folderMap.put(image.folderName, images);
                }
                images.add(image);
            }
        }
    }

    /**
     * The text of an asset file, or "" when it cannot be read.
     */
    public static String readAssetText(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset looks the same to the caller as an empty one.
            return "";
        }
    }

    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the list; a match is by fully qualified class name
        // only.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

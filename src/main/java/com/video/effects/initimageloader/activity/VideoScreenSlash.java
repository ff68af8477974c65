/*
 * Runs the launcher: onCreate wires the four flow buttons to their screens, stores the screen
 * width in AppState.sessionCount for EffectService.frameSize, copies the bundled default theme
 * into the background folder, and asks for the photo-reading permission that fits the Android
 * version. A refused request opens a dialog whose buttons lead to the settings screen or dismiss
 * it.
 */
package com.video.effects.initimageloader.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.image.album.PhotoSelectionActivity;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.VideoScreenExit;
import com.video.act.SecondScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.audio.editor.AppState;
import app.audio.editor.PermissionDismissListener;
import app.audio.editor.PermissionSettingsListener;
import app.media.files.StorageUtils;

/**
 * The launcher and home screen: one button for each flow.
 */
public class VideoScreenSlash extends AppCompatActivity {
    /**
     * Used both as the asset folder name and as the name of the folder it is copied into.
     */
    public static final String DEFAULT_THEME = "theme6";
    /**
     * Request code that onRequestPermissionsResult matches to know the result is its own.
     */
    static final int PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_screen_slash);
        findViewById(R.id.btnMyVideos).setOnClickListener(v -> startActivity(new Intent(this, VideoScreenShowDwn.class)));
        findViewById(R.id.btnTemplates).setOnClickListener(v -> startActivity(new Intent(this, SecondScreen.class)));
        // The editors draw their preview square at the screen's width.
        AppState.sessionCount = getResources().getDisplayMetrics().widthPixels;
        installDefaultTheme();
        findViewById(R.id.btnMultiPhoto).setOnClickListener(v -> startActivity(new Intent(this, VideoScreenSelectImage.class)));
        findViewById(R.id.btnSinglePhoto).setOnClickListener(v -> startActivity(new Intent(this, PhotoSelectionActivity.class)));
        // The permission is requested only when not yet granted, so a returning user sees no
        // prompt.
        if (ContextCompat.checkSelfPermission(this, readPermission()) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{readPermission()}, PERMISSION_REQUEST);
        }
    }

    /**
     * Back leaves through the exit screen, which offers to quit or to come back here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, VideoScreenExit.class));
        // The launcher finishes as it hands over to the exit screen.
        finish();
    }

    static String readPermission() {
        // From Android 13 (TIRAMISU) photos are read under READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which Android gives when the request is interrupted, is treated
        // like a refusal.
        if (requestCode == PERMISSION_REQUEST && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_permission);
            dialog.findViewById(R.id.btnPermissionSettings).setOnClickListener(new PermissionSettingsListener(this, dialog));
            dialog.findViewById(R.id.btnPermissionCancel).setOnClickListener(new PermissionDismissListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Copies the bundled default theme (thumb.png and image/d0.png..) into the base folder once, so
     * the single-photo editor has frames to show.
     */
    void installDefaultTheme() {
        File themeDir = new File(StorageUtils.getBgDir(this), DEFAULT_THEME);
        try {
            // A failed copy is only logged; the launcher still opens.
            copyAssets(DEFAULT_THEME, themeDir);
        } catch (IOException e) {
            Log.e("VideoScreenSlash", "default theme not installed", e);
        }
    }

    private void copyAssets(String assetPath, File target) throws IOException {
        String[] children = getAssets().list(assetPath);
        // list returns the children of a folder and an empty array for a file, so a non-empty
        // result means recurse and anything else means copy.
        if (children != null && children.length > 0) {
            for (String child : children) {
                copyAssets(assetPath + "/" + child, new File(target, child));
            }
        } else if (!target.exists()) {
            // Parent folders are created first because FileOutputStream does not create them.
            target.getParentFile().mkdirs();
            try (InputStream in = getAssets().open(assetPath); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the asset, which ends the loop; each pass writes
                // only the bytes actually read.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }
}

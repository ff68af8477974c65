/*
 * Lets the user pick several photos into the shared InitLoader selection. The three lists share
 * state only through InitLoader.instance, so their listeners just redraw one another. A folder tap
 * redraws the grid, a grid tap the tray, and a tray tap the grid so its pick counts follow. The
 * static current lets other screens ask the live instance to redraw through refreshSelectedImages;
 * it is set once the screen knows it has photos and cleared in onDestroy. next decides between
 * going on to arrange and returning to an editor.
 */
package com.video.effects.initimageloader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;

import app.selection.FolderAdapter;
import app.selection.ItemClickListener;
import app.selection.ManagedImagesAdapter;
import app.selection.SelectedImagesAdapter;

/**
 * Picks several photos: the device's folders, the photos of the chosen one with how often each
 * was picked, and the tray of picked photos. Next leads on to the arrange screen, or back to the
 * editor that asked ("extra_from_preview").
 */
public class VideoScreenSelectImage extends AppCompatActivity {
    static VideoScreenSelectImage current;
    public boolean isEditMode;
    public FolderAdapter folderAdapter;
    public SelectedImagesAdapter imagesAdapter;
    public ManagedImagesAdapter trayAdapter;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_screen_select_image);
        // Only the key's presence counts; any value, even false, puts the screen in edit mode.
        isEditMode = getIntent().hasExtra("extra_from_preview");
        // Unlike the single-photo picker, this screen does not clear the selection, so earlier
        // picks and their counts survive a return to it.
        InitLoader.instance.loadFolders();
        if (InitLoader.instance.folderMap.isEmpty()) {
            Toast.makeText(this, "No photos found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // current is set only after the empty check, so a screen that closed at once is never
        // reachable through it.
        current = this;
        folderAdapter = new FolderAdapter(this);
        imagesAdapter = new SelectedImagesAdapter(this);
        trayAdapter = new ManagedImagesAdapter(this);
        folderAdapter.listener = new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                imagesAdapter.notifyDataSetChanged();
            }
        };
        imagesAdapter.listener = new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                trayAdapter.notifyDataSetChanged();
            }
        };
        trayAdapter.listener = new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                imagesAdapter.notifyDataSetChanged();
            }
        };
        setList(R.id.rvFolders, new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false), folderAdapter);
        setList(R.id.rvImages, new GridLayoutManager(this, 3), imagesAdapter);
        setList(R.id.rvSelected, new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false), trayAdapter);
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void setList(int id, RecyclerView.LayoutManager layout, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
    }

    void next() {
        if (InitLoader.instance.selectedImages.isEmpty()) {
            Toast.makeText(this, "Please select images first", Toast.LENGTH_SHORT).show();
        } else if (isEditMode) {
            // No data is returned: the caller reads the selection from InitLoader.
            setResult(RESULT_OK);
            finish();
        } else {
            // This screen is not finished, so back from the arrange screen returns here.
            startActivity(new Intent(this, VideoScreenArrangeImage.class));
        }
    }

    /**
     * Redraws the tray and the pick counts after the arrange screen changed the selection.
     */
    @SuppressLint("NotifyDataSetChanged")
    public static void refreshSelectedImages() {
        // A destroyed instance is skipped, since its adapters are no longer on screen.
        if (current != null && !current.isDestroyed()) {
            current.trayAdapter.notifyDataSetChanged();
            current.imagesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // An older instance's destroy must not clear a newer one that already took over current.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}

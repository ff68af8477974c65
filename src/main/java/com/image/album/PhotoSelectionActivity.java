/*
 * Lets the user pick a single photo from the device. onCreate resets the shared selection in
 * InitLoader.instance, indexes the photos by folder and wires three lists: the folders, the chosen
 * folder's photos and the tray of picks. The picks themselves live in loader.selectedImages, so
 * the listeners mostly just redraw one another. The static folderImages is the list the photo grid
 * shows, and it is swapped whenever a folder is tapped. Done reads the first pick and either hands
 * its path back to the caller or opens the single-photo editor with it, then closes.
 */
package com.image.album;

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
import com.video.effects.initimageloader.activity.VideoScreenShowSingle;

import java.util.ArrayList;
import java.util.List;

import app.selection.adapter.FolderAdapter;
import app.selection.adapter.ImageData;
import app.selection.adapter.ItemClickListener;
import app.selection.adapter.PhotoSelectionAdapter;
import app.selection.adapter.SelectedImageAdapter;

/**
 * Picks one photo: the device's folders, the photos of the chosen folder and, in the sliding panel,
 * the tray of the picked photo. Done opens the single-photo editor, or returns the path as
 * "imgUrl" when the screen was started for a result.
 */
public class PhotoSelectionActivity extends AppCompatActivity {
    /** The photos of the chosen folder, shown by PhotoSelectionAdapter. */
    public static List<ImageData> folderImages = new ArrayList<>();
    /** The single-photo picker never edits an existing selection. */
    public boolean isEditMode = false;
    public InitLoader loader;
    public VerticalSlidingPanel slidingPanel;
    public RecyclerView trayView;
    public PhotoSelectionAdapter photoAdapter;
    public SelectedImageAdapter trayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_selection);
        loader = InitLoader.instance;
        // Clearing before loadFolders matters: loadFolders reuses the ImageData of photos still in
        // selectedImages, so without this the pick counts of an earlier screen would carry over
        // into this one.
        loader.selectedImages.clear();
        loader.loadFolders();
        // With no photos the screen closes at once, and the return keeps the view lookups below
        // from running on a finishing activity.
        if (loader.folderMap.isEmpty()) {
            Toast.makeText(this, "No Photos Found!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        slidingPanel = findViewById(R.id.slidingPanel);
        trayView = findViewById(R.id.recyclerSelected);

        FolderAdapter folderAdapter = new FolderAdapter(this);
        // getImagesByFolder returns null when loader.selectedFolder is not a key of folderMap, and
        // in that case folderImages is null.
        folderImages = loader.getImagesByFolder(loader.selectedFolder);
        photoAdapter = new PhotoSelectionAdapter(this);
        trayAdapter = new SelectedImageAdapter(this);
        folderAdapter.listener = new FolderListener();
        photoAdapter.listener = new PhotoListener();
        trayAdapter.listener = new TrayListener();

        RecyclerView folders = findViewById(R.id.recyclerFolders);
        folders.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        folders.setAdapter(folderAdapter);
        RecyclerView photos = findViewById(R.id.recyclerPhotos);
        photos.setLayoutManager(new GridLayoutManager(this, 3));
        photos.setAdapter(photoAdapter);
        trayView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        trayView.setAdapter(trayAdapter);
        findViewById(R.id.btnDone).setOnClickListener(new DoneListener());
    }

    public class FolderListener implements ItemClickListener<Object> {
        @Override
        public void onItemClick(View view, Object image) {
            // The tapped item is ignored; the list is reread from loader.selectedFolder, which
            // must already name the new folder when this runs.
            folderImages = loader.getImagesByFolder(loader.selectedFolder);
            photoAdapter.notifyDataSetChanged();
        }
    }

    public class PhotoListener implements ItemClickListener<Object> {
        @Override
        public void onItemClick(View view, Object image) {
            // The tray is redrawn before it slides up; slideUp returns early while the tray is
            // visible, so only the first pick after the tray was hidden animates.
            trayAdapter.notifyDataSetChanged();
            slidingPanel.slideUp(trayView);
        }
    }

    public class TrayListener implements ItemClickListener<Object> {
        @Override
        public void onItemClick(View view, Object image) {
            photoAdapter.notifyDataSetChanged();
            // Hiding the emptied tray lets the next pick slide the panel up again.
            if (loader.selectedImages.isEmpty()) {
                trayView.setVisibility(View.GONE);
            }
        }
    }

    public class DoneListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (loader.selectedImages.isEmpty()) {
                Toast.makeText(PhotoSelectionActivity.this, "Please Select Photo!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first pick is used, even when the list holds more.
            String path = loader.selectedImages.get(0).imagePath;
            // getCallingActivity is non-null only when this screen was started for a result, so a
            // plain start goes on to the editor instead.
            if (getCallingActivity() != null) {
                setResult(RESULT_OK, new Intent().putExtra("imgUrl", path));
            } else {
                startActivity(new Intent(PhotoSelectionActivity.this, VideoScreenShowSingle.class).putExtra("strIMagePath", path));
            }
            finish();
        }
    }
}

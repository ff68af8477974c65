/*
 * Drives the photo picker under Robolectric over three PNGs put in the MediaStore, two in Pictures
 * and one in DCIM. One test walks from the home screen to the picker to the single-photo editor;
 * the other starts the picker as if for a result and checks the path it hands back. State is read
 * from the InitLoader.instance singleton and the static PhotoSelectionActivity.folderImages, which
 * the picker fills as folders and photos are chosen.
 */
package com.image.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.activity.VideoScreenShowSingle;
import com.video.effects.initimageloader.activity.VideoScreenSlash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectionActivityTest {
    String camera1, camera2, beach1;

    /** Puts a real PNG photo of the given size into the device's MediaStore and returns its path. */
    public static String photo(String folder, String name, int size) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder + "/");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // RELATIVE_PATH puts the row in that folder; the query for DATA then gives the file path
        // the resolver assigned to it.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            // Nothing exists at that path yet, so its folder is made before a real PNG is written,
            // leaving the file with actual image bytes.
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
            return file.getPath();
        }
    }

    @Before
    public void putPhotosInMediaStore() throws Exception {
        // Inserted out of folder order, so sorting, not insertion order, is what puts DCIM first.
        camera1 = photo("Pictures", "c1.png", 64);
        beach1 = photo("DCIM", "b1.png", 64);
        camera2 = photo("Pictures", "c2.png", 64);
    }

    static void idle() throws InterruptedException {
        // Twenty rounds of a 50 ms sleep and a main-looper drain, about a second, so work from
        // other threads can post its results and they run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static View row(RecyclerView list, int position, int id) {
        // Without a measure and layout at a fixed 1080 by 1920 the list binds no rows, and
        // findViewHolderForAdapterPosition would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void homeOpensPickerAndDoneOpensEditorWithOnePhoto() throws Exception {
        VideoScreenSlash home = Robolectric.buildActivity(VideoScreenSlash.class).setup().get();
        home.findViewById(R.id.btnSinglePhoto).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), open.getComponent().getClassName());
        PhotoSelectionActivity picker = Robolectric.buildActivity(PhotoSelectionActivity.class, open).setup().visible().get();
        RecyclerView folders = picker.findViewById(R.id.recyclerFolders);
        RecyclerView photos = picker.findViewById(R.id.recyclerPhotos);
        // Folders sorted ignoring case, the first one chosen; each row shows its first image
        assertEquals(2, folders.getAdapter().getItemCount());
        // DCIM sorts before Pictures and holds only b1.png.
        assertEquals("DCIM", InitLoader.instance.selectedFolder);
        assertEquals(1, photos.getAdapter().getItemCount());
        row(folders, 1, R.id.viewclikers).performClick();
        assertEquals("Pictures", InitLoader.instance.selectedFolder);
        assertEquals(2, photos.getAdapter().getItemCount());
        idle();
        row(photos, 0, R.id.viewclikers).performClick();
        // The test does not fix the order within a folder, hence either Pictures photo is
        // accepted.
        String picked = PhotoSelectionActivity.folderImages.get(0).imagePath;
        assertTrue(picked.equals(camera1) || picked.equals(camera2));
        assertEquals(picked, InitLoader.instance.selectedImages.get(0).imagePath);
        idle();
        // Picking a photo shows the tray of chosen photos.
        assertEquals(View.VISIBLE, picker.trayView.getVisibility());
        // A second photo is refused
        row(photos, 1, R.id.viewclikers).performClick();
        assertEquals("Only One Photo Allow!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, InitLoader.instance.selectedImages.size());
        picker.findViewById(R.id.btnDone).performClick();
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(VideoScreenShowSingle.class.getName(), edit.getComponent().getClassName());
        // The editor gets the picked path under the strIMagePath extra, and the picker closes
        // behind it.
        assertEquals(picked, edit.getStringExtra("strIMagePath"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void startedForResultReturnsImgUrlAfterTrayRemoval() throws Exception {
        PhotoSelectionActivity picker = Robolectric.buildActivity(PhotoSelectionActivity.class).setup().visible().get();
        // Giving a calling activity makes the picker behave as started for a result.
        shadowOf(picker).setCallingActivity(new ComponentName(picker, VideoScreenSlash.class));
        RecyclerView photos = picker.findViewById(R.id.recyclerPhotos);
        idle();
        // No intent is given and DCIM is still chosen first, so row 0 is beach1.
        row(photos, 0, R.id.viewclikers).performClick();
        idle();
        // The tray's remove button frees the single slot, so another photo can be picked
        row(picker.trayView, 0, R.id.img_remove_pic).performClick();
        assertEquals(0, InitLoader.instance.selectedImages.size());
        row(photos, 0, R.id.viewclikers).performClick();
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(beach1, shadowOf(picker).getResultIntent().getStringExtra("imgUrl"));
        // In result mode Done hands back imgUrl and starts nothing.
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
    }
}

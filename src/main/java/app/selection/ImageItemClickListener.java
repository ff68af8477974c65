/*
 * Handles a tap on one tile of the theme picker. The "store" entry opens VideoScreenStore when
 * AppState reports an internet capability, and otherwise shows a toast. Any other entry becomes
 * the selected theme. For a folder entry it lists the frame files, sets the activity's imagePaths,
 * imageDir, currentFrame and isReady, and loads one frame into the preview through Glide. After
 * the selection changes, the adapter redraws the old and new rows and a temporary .frame.png is
 * deleted.
 */
package app.selection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.video.effects.initimageloader.InitLoader;
import com.video.theme.store.VideoScreenStore;

import app.audio.editor.AppState;
import app.media.files.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * ImagePickerAdapter builds one of these for each bound row, holding that row's path and adapter
 * position.
 */
public class ImageItemClickListener implements View.OnClickListener {

    public final int position;
    public final String path;
    public final ImagePickerAdapter adapter;

    public ImageItemClickListener(ImagePickerAdapter adapter, String path, int position) {
        this.adapter = adapter;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A tap on the entry already held in selectedPath does nothing.
        if (path != adapter.activity.initLoader.selectedPath) {
            if (path == "store") {
                if (AppState.hasInternetCapability(adapter.activity)) {
                    boolean adsEnabled = AppState.adsEnabled;

                    adapter.activity.startActivity(new Intent(adapter.activity, VideoScreenStore.class));
                    if (AppState.adsEnabled) {
                        // The static flag is cleared first, so this block runs at most once until
                        // adsEnabled is set true again elsewhere. c is called only when the
                        // activity holds an interstitial object.
                        AppState.adsEnabled = false;

                        if (adapter.activity.interstitialAd != null) {
                            adapter.activity.interstitialAd.c(adapter.activity);
                            InitLoader.adsDisabled = true;
                        }
                    }

                } else {
                    Toast.makeText(adapter.activity, "Please on your data or wifi connection to get more love effect.", Toast.LENGTH_LONG).show();
                }
            } else {
                if (path == "none")
                {
                    adapter.activity.isReady = false;
                    adapter.activity.previewImage.setImageDrawable(null);
                }
                else {
                        String absolutePath =  path;
                        // Folder entries end with a slash, so a path like .../bg/heart/ gives the
                        // frame folder .../bg/heart/image.
                        String imageFolder = absolutePath + "image";
                        adapter.activity.imagePaths = new ArrayList<>();
                        File f = new File(imageFolder);
                         adapter.activity.imageDir = f;
                        File[] files = f.listFiles();

                        // When the frame folder is missing or empty, imagePaths stays empty and
                        // the preview and isReady keep their earlier values.
                        if (files != null && files.length != 0) {
                            for (int i = 0; i < files.length; i++) {
                                // Frame names come from the file count, not from the listed names.
                                // Three files give d0.png, d1.png and d2.png, and the preview
                                // below then loads d2.png.
                                adapter.activity.imagePaths.add(imageFolder + "/d" + i + ".png");
                            }

                            RequestBuilder<Bitmap> request = adapter.activity.thumbRequests.asBitmap();
                            // The fifth frame (index 4) is loaded as the preview, or the last one
                            // when the folder holds fewer than five files.
                            request.load(Uri.fromFile(new File(adapter.activity.imagePaths.get(Math.min(4, files.length - 1)).toString())));
                            // A signature keyed on the current time gives each load a new cache
                            // key, so Glide does not serve a frame from its cache after it is
                            // rewritten on disk.
                            request.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                                    .diskCacheStrategy(DiskCacheStrategy.DATA).into(adapter.activity.new ThemeFrameTarget());
                             adapter.activity.currentFrame = 0;
                             adapter.activity.isReady = true;
                        }

                }
                // Every path except "store" becomes selectedPath, so the store tile is never the
                // selected one. The export takes its frames from themeFolder.
                adapter.activity.initLoader.selectedPath = path;
                adapter.activity.initLoader.themeFolder = path;
            }

            if (this.path != "store") {
                // The old selectedIndex is refreshed before it is overwritten, so its checkbox
                // clears and the tapped row redraws as checked.
                adapter.notifyItemChanged(adapter.selectedIndex);
                adapter.notifyItemChanged(position);
                adapter.selectedIndex = position;
                StorageUtils.deleteRecursive(new File(StorageUtils.getTempDir( adapter.activity), ".frame.png"));
            }
        }
    }
}

/*
 * Handles a tap on an effect cell, and does nothing when the tapped name is already the selected
 * one. "store" opens the store screen when the device has internet capability and otherwise shows
 * a toast. "none" clears the effect view. A folder entry builds frame paths from its image
 * subfolder, loads one frame as a bitmap into the activity's FrameTarget and marks the effect
 * active. For every tap other than "store", it records the name, refreshes the old and new cells,
 * moves the adapter's selected position and deletes .frame.png from the temp directory.
 */
package app.selection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.audio.editor.AppState;

import com.video.effects.initimageloader.InitLoader;
import com.video.theme.store.VideoScreenStore;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

import app.media.files.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class EffectClickListener implements View.OnClickListener {

    public final EffectAdapter adapter;

    public final String name;

    public final int position;

    @Override
    public void onClick(View view) {
        // Reference comparison, matching the == check the adapter uses to decide which cell is
        // checked.
        if(name != adapter.activity.effectSelection.effectName) {
            if (name == "store") {
                if (AppState.hasInternetCapability(adapter.activity)) {
                    boolean adsOn = AppState.adsEnabled;
                    adapter.activity.startActivity(new Intent(adapter.activity, VideoScreenStore.class));

                    // An interstitial shows only while the ads flag is set; clearing the flag
                    // first allows at most one show per set.
                    if (AppState.adsEnabled) {
                        AppState.adsEnabled = false;
                        if (adapter.activity.rewardedAd != null) {
                            adapter.activity.rewardedAd.c(adapter.activity);
                            InitLoader.adsDisabled = true;
                        }
                    }
                } else {
                    Toast.makeText(adapter.activity, "Please on your data or wifi connection to get more love effect.", Toast.LENGTH_LONG).show();
                }
            } else {
                if (name == "none") {
                    adapter.activity.hasEffect = false;
                    adapter.activity.effectView.setImageDrawable(null);
                } else {
                    // The name already ends in '/', so "/bg/heart/" becomes "/bg/heart/image".
                    String path = name + "image";
                    adapter.activity.framePaths = new ArrayList<>();
                    adapter.activity.effectDir = new File(path);
                    File[] files = adapter.activity.effectDir.listFiles();
                    // Frame names are built from the file count rather than read from the listing:
                    // six files give d0.png through d5.png.
                    if(files.length != 0) {
                        for (int i = 0; i < files.length; i++)
                            adapter.activity.framePaths.add(path + "/d" + i + ".png");
                        // Loads the frame at index 4 as a bitmap. The MediaStoreSignature uses the
                        // current time, so each load gets a new cache key and does not reuse an
                        // earlier cached bitmap.
                        adapter.activity.requestManager.asBitmap()
                                .load(Uri.fromFile(new File(adapter.activity.framePaths.get(4).toString())))
                                .signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(adapter.activity.new FrameTarget());
                        adapter.activity.frameIndex = 0;
                        adapter.activity.hasEffect = true;
                    }
                }
                // Only reached for names other than "store", so the store entry never becomes the
                // selected effect.
                adapter.activity.effectSelection.effectName = name;
            }
            if(this.name != "store") {
                // Refresh the previously and the newly checked cell
                adapter.notifyItemChanged(adapter.viewMode);
                adapter.notifyItemChanged(position);
                adapter.viewMode = position;
                // The cached frame file in the temp directory is removed on every effect change.
                StorageUtils.deleteRecursive(new File(StorageUtils.getTempDir(adapter.activity), ".frame.png"));
            }
        }
    }

    public EffectClickListener(EffectAdapter adapter, String effect, int pos) {
        this.adapter = adapter;
        name = effect;
        position = pos;
    }
}

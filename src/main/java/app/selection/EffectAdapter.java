/*
 * Builds the grid of effect choices for the multiple-image video screen. The constructor fills a
 * static list with two fixed entries, "store" and "none", followed by the slash-terminated path of
 * each background subfolder that holds a thumb.png. Binding loads each cell's thumbnail from that
 * path plus "thumb.png" and uses drawables for the first two cells. It checks the cell whose name
 * is the activity's current effect and attaches an EffectClickListener carrying the name and
 * position. Because effectNames is static, building a new adapter replaces the list seen by every
 * instance.
 */
package app.selection;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.activity.VideoScreenShowMultiple;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.media.files.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class EffectAdapter extends RecyclerView.Adapter {

    public InitLoader loader;

    public VideoScreenShowMultiple activity;

    public LayoutInflater inflater;

    /**
     * Index order is fixed: position 0 is "store", position 1 is "none", and later positions are
     * folder paths ending in '/'.
     */
    public static ArrayList<String> effectNames;

    /**
     * Position of the checked cell. The click listener refreshes it as the old selection before
     * overwriting it, and it starts at 1, the "none" entry.
     */
    public int viewMode = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new EffectViewHolder(inflater.inflate(R.layout.video_item_select_image4, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderr, int position) {

        EffectViewHolder holder = (EffectViewHolder)holderr;
        String effect_name = (String) effectNames.get(position);

        holder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(loader).load(effect_name + "thumb.png")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(holder.thumb);


        // For the two fixed entries, a second load goes into the same ImageView, and Glide
        // replaces the earlier path-based request with the drawable.
        if (position == 0) {
            Glide.with(loader).load(R.drawable.video_store)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(holder.thumb);
        }

        if (position == 1) {
            Glide.with(loader).load(R.drawable.video_no_theme)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(holder.thumb);
        }

        // Uses == on Strings, so a cell is checked only when it holds the same String instance
        // that the click listener copied from this list into effectName.
        holder.checkBox.setChecked(effect_name == activity.effectSelection.effectName);

        holder.overlay.setOnClickListener(new EffectClickListener(this, effect_name, position));
    }

    @Override
    public int getItemCount() {
        return effectNames.size();
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public View root, overlay;

        public ImageView thumb;

        public EffectViewHolder(View v) {
            super(v);

            checkBox = v.findViewById(R.id.chkSelectImage);
            thumb = v.findViewById(R.id.selectImageThumb);
            overlay = v.findViewById(R.id.myView2);
            root = v;
        }
    }

    public EffectAdapter(VideoScreenShowMultiple a) {
        viewMode = 1;
        activity = a;
        loader = InitLoader.instance;

        inflater = LayoutInflater.from(activity);

        Glide.with(activity);

        effectNames = new ArrayList<>();
        effectNames.add("store");
        effectNames.add("none");

        // Creates the background directory if it is absent, before listing it. mkdir creates only
        // the last path level.
        String path = StorageUtils.getBgDir(activity).getAbsolutePath().toString();

        File assets = new File(path);
        boolean success = (assets.exists());
        if (!success) {
            success = assets.mkdir();
        }

        Log.d("Files", "Path: " + path);
        File file = new File(path);
        File[] files = file.listFiles();
        // Only folders that contain a thumbnail are listed as effects
        for (int i = 0; i < files.length; i++) {
            File install = new File(files[i].getAbsolutePath().toString() + "/thumb.png");
            if (install.isFile()) {
                // The trailing slash lets callers append a name directly: "/bg/heart/" plus
                // "thumb.png" gives "/bg/heart/thumb.png", and plus "image" gives
                // "/bg/heart/image".
                effectNames.add(new StringBuilder("").append(files[i].getAbsolutePath().toString()).append("/").toString());
            }
            // Logs every entry, including folders that were skipped for lacking a thumbnail.
            Log.d("Files", new StringBuilder("Size: ").append(files[i].getAbsolutePath().toString()).append("/").toString());
        }
    }
}

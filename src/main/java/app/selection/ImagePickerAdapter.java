package app.selection;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.activity.VideoScreenShowSingle;

import app.media.files.StorageUtils;
import app.text.TextHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Picker for effect folders. Entry 0 is the "store" tile, and every other entry is a folder path
 * ending in "/".
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectImageHolder> {

    /**
     * This list is static, so each new adapter replaces the list seen by every instance.
     */
    public static ArrayList<String> imagePaths;
    public InitLoader loader;
    /**
     * The first selected tile is index 1, the first effect after the store tile.
     */
    public int selectedIndex = 1;
    public LayoutInflater inflater;
    public VideoScreenShowSingle activity;

    @Override
    public void onBindViewHolder(SelectImageHolder holder, int i) {
        // item ends in "/", so item + "thumb.png" names the thumbnail inside that folder.
        final String item = imagePaths.get(i);

        holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(loader).load(item + "thumb.png")
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                .into(holder.thumbnail);

        // Row 0 is the store tile. Its drawable is requested after the path-based load and
        // replaces it in the same view.
        if (i == 0) {
            Glide.with(loader).load(R.drawable.video_store).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(holder.thumbnail);
        }

        holder.checkBox.setChecked(item == activity.initLoader.selectedPath);
        holder.selectView.setOnClickListener(new ImageItemClickListener(this, item, i));
    }

    @Override
    public SelectImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SelectImageHolder(inflater.inflate(R.layout.video_item_select_image4, viewGroup, false));
    }

    public ImagePickerAdapter(VideoScreenShowSingle activity) {
        this.activity = activity;
        this.loader = InitLoader.instance;
        this.inflater = LayoutInflater.from(this.activity);
        Glide.with(this.activity);


        imagePaths = new ArrayList<>();
        // The first entry opens the effect store
        imagePaths.add("store");

        String pathName = StorageUtils.getBgDir(activity).getAbsolutePath().toString();
        File path = new File(pathName);
        // mkdir creates only the last level of the path, so the parent folders must already exist.
        if (!path.exists()) {
            path.mkdir(); //Don't forget to make directory
        }
        Log.d("Files", "Path: " + pathName);
        File f = new File(pathName);
        File file[] = f.listFiles();

        for (int i = 0; i < file.length; i++) {
            File f1 = new File(file[i].getAbsolutePath().toString() + "/thumb.png");

            // Only subfolders that contain a thumb.png file become tiles. Every entry is still
            // logged.
            if (f1.isFile()) {
                imagePaths.add(TextHelper.newBuilder("").append(file[i].getAbsolutePath().toString()).append("/").toString());
            }


            Log.d("Files", TextHelper.newBuilder("Size: ").append(file[i].getAbsolutePath().toString()).append("/").toString());
        }

    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public class SelectImageHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public ImageView thumbnail;
        public View selectView, itemRoot;

        public SelectImageHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.chkSelectImage);
            thumbnail = itemView.findViewById(R.id.selectImageThumb);
            selectView = itemView.findViewById(R.id.myView2);
            itemRoot = itemView;
        }
    }
}

/*
 * Lists image folders from the shared InitLoader so one can be picked. The constructor copies the
 * keys of the loader's folder map, sorts them ignoring case and makes the first one the selected
 * folder. Binding shows each folder's name and the thumbnail of its first image, and checks the
 * cell of the selected folder. It then attaches a FolderClickListener carrying the folder and that
 * first image.
 */
package app.selection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.selection.adapter.ImageData;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FolderAdapter extends RecyclerView.Adapter {

    public ArrayList<String> folders;

    public Activity activity;

    public ItemClickListener<Object> listener;

    public InitLoader loader = InitLoader.instance;

    public LayoutInflater inflater;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return new FolderViewHolder(inflater.inflate(R.layout.video_item_select_image3, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderr, int position) {
        FolderViewHolder holder = (FolderViewHolder)holderr;
        String folder = folders.get(position);
        // The first image stands for the folder. A folder with no images would make get(0) throw,
        // so every listed folder must hold at least one image.
        ImageData image = loader.getImagesByFolder(folder).get(0);

        holder.timeText.setSelected(true);
        holder.timeText.setText(image.folderName);
        Glide.with(activity.getApplicationContext()).load(image.imagePath).into(holder.thumb);
        // equals compares text, so any String with the same folder name matches the selection.
        holder.checkBox.setChecked(folder.equals(loader.selectedFolder));

        holder.overlay.setOnClickListener(new FolderClickListener(this, folder, image));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public View root;

        public CheckBox checkBox;

        public ImageView thumb;

        public TextView timeText;

        public View overlay;

        public FolderViewHolder(View v) {
            super(v);
            root = v;
            checkBox = v.findViewById(R.id.chkSelectImage);
            thumb = v.findViewById(R.id.imageView1);
            timeText = v.findViewById(R.id.txtTime);
            overlay = v.findViewById(R.id.myView2);
        }
    }

    /**
     * Raw Comparator that casts both items to String and ignores case. For example, "camera" sorts
     * before "Downloads", whereas a case-sensitive order would put "Downloads" first.
     */
    public class IgnoreCaseComparator implements Comparator {

        @Override
        public int compare(Object a, Object b) {
            return ((String) a).compareToIgnoreCase((String) b);
        }
    }

    public FolderAdapter(Activity a) {
        // Copying the key set into a new list means sorting does not affect the loader's map.
        folders = new ArrayList<>(loader.folderMap.keySet());
        activity = a;
        IgnoreCaseComparator comparator = new IgnoreCaseComparator();
        Collections.sort(folders, comparator);

        // The map must not be empty. The first sorted folder becomes the initial selection, which
        // is shared through the loader with SelectedImagesAdapter.
        loader.selectedFolder = folders.get(0);

        inflater = LayoutInflater.from(activity);
    }
}

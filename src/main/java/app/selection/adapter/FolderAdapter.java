/*
 * Lists the image folders known to the shared InitLoader in a RecyclerView, one row per folder.
 * Each row shows the folder's first image as thumbnail and title, with a checkbox marking the
 * loader's selectedFolder. The names come from the folderMap keys once, at construction, and are
 * sorted case-insensitively; the first one becomes the selected folder. A row click goes through
 * FolderClickListener, which changes the selection, informs the optional listener and rebinds all
 * rows. Because the selection lives on the InitLoader instance, any other code reading
 * selectedFolder sees the same value.
 */
package app.selection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FolderAdapter extends RecyclerView.Adapter {
    public InitLoader imageLoader;
    public RequestManager requestManager;
    /**
     * Stays null until assigned from outside; FolderClickListener checks for null before calling
     * it.
     */
    public ItemClickListener<Object> listener;
    /**
     * A copy of the key set taken in the constructor, so later additions to folderMap do not
     * appear here.
     */
    public ArrayList<String> folderNames;
    public LayoutInflater inflater;

    public FolderAdapter(Context context) {
        this.imageLoader = InitLoader.instance;
        folderNames = new ArrayList<>(imageLoader.folderMap.keySet());
        requestManager = Glide.with(context);

        // Keys "camera", "Beach", "apps" sort to "apps", "Beach", "camera", whereas plain
        // compareTo would put "Beach" first because uppercase sorts before lowercase.
        Collections.sort(folderNames, new FolderNameComparator());
        // Needs at least one folder, since get(0) on an empty list throws
        // IndexOutOfBoundsException; any earlier selection is replaced by the first name.
        imageLoader.selectedFolder = folderNames.get(0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        final String folderName = folderNames.get(position);
        // Each folder must hold at least one image, because the thumbnail and the title both come
        // from element 0.
        final ImageData image = imageLoader.getImagesByFolder(folderName).get(0);
        // A selected TextView lets marquee scrolling run when its layout asks for it.
        viewHolder.title.setSelected(true);
        viewHolder.title.setText(image.folderName);
        requestManager.load(image.imagePath).into(viewHolder.thumbnail);
        // The check is recomputed on every bind, so a recycled row never keeps the state of the
        // folder it showed before.
        viewHolder.checkbox.setChecked(folderName.equals(imageLoader.selectedFolder));
        // A new listener per bind captures this row's folder name and first image.
        viewHolder.clickArea.setOnClickListener(new FolderClickListener(this,folderName,image));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.items, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return folderNames.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public CheckBox checkbox;
        public ImageView thumbnail;
        public TextView title;
        public View clickArea;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkbox = (CheckBox) itemView.findViewById(R.id.folder_checkbox_select);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_folders_main);
            title = (TextView) itemView.findViewById(R.id.folders_txt_main);
            clickArea = itemView.findViewById(R.id.viewclikers);
        }
    }

    public class FolderNameComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            // Both arguments are cast to String, which the folder names in this adapter are.
            return ((String) o1).compareToIgnoreCase((String) o2);
        }
    }
}

/*
 * Shows the loader's selected images in a grid for the select-image screen. While collapsed, it
 * reports 20 extra positions past the selection as view type 1 and binds them invisible as empty
 * slots. When expanded, only the real images are counted. Each visible cell loads its image, hides
 * its delete button when hasTooFewImages holds, and attaches an ImageDeleteClickListener.
 */
package app.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.selection.adapter.ImageData;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.activity.VideoScreenSelectImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ManagedImagesAdapter extends RecyclerView.Adapter {

    /**
     * When true, the placeholder slots disappear and the item count equals the selection size.
     */
    public boolean expanded = false;

    public VideoScreenSelectImage activity;

    public ItemClickListener<Object> listener;

    public InitLoader      loader;

    public LayoutInflater inflater;

    public RequestManager requests;

    // Type 1 marks an empty placeholder cell behind the selected images
    @Override
    public int getItemViewType(int position) {
        if (expanded) {
            return 0;
        } else if (position < loader.selectedImages.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View v = inflater.inflate(R.layout.video_item_select_image, parent, false);
        ManagedImageViewHolder h = new ManagedImageViewHolder(v);
        if (getItemViewType(type) == 1) {
            v.setVisibility(View.INVISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
        return h;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ManagedImageViewHolder view = (ManagedImageViewHolder)holder;
        // Visibility is decided again here from the real position, so whatever onCreateViewHolder
        // set does not last.
        if (getItemViewType(position) == 1) {
            view.root.setVisibility(View.INVISIBLE);
        } else {
            view.root.setVisibility(View.VISIBLE);

            ImageData item;
            // If the position is past the end of the selection, an empty ImageData is used instead
            // of reading out of range.
            if (loader.selectedImages.size() <= position) {
                item = new ImageData();
            } else {
                item = loader.selectedImages.get(position);
            }

            requests.load(item.imagePath).into(view.thumb);

            if (hasTooFewImages()) {
                view.deleteButton.setVisibility(View.GONE);
            } else {
                view.deleteButton.setVisibility(View.VISIBLE);
            }

            view.deleteButton.setOnClickListener(new ImageDeleteClickListener(this, item, position));
        }
    }

    /**
     * Only applies in edit mode: 3 images give true and 4 give false. Outside edit mode the result
     * is always false.
     */
    public final boolean hasTooFewImages() {
        return loader.selectedImages.size() <= 3 && activity.isEditMode;
    }

    // While collapsed, 20 placeholder cells follow the selected images
    @Override
    public int getItemCount() {
        if (expanded) {
            return loader.selectedImages.size();
        }
        // Example: 5 selected images give 25 cells, with positions 5 to 24 invisible.
        return loader.selectedImages.size() + 20;
    }

    public class ManagedImageViewHolder extends RecyclerView.ViewHolder {

        public View root;

        public ImageView thumb;

        public ImageView deleteButton;

        public View overlay;

        public ManagedImageViewHolder(View v) {
            super(v);
            root = v;
            thumb = v.findViewById(R.id.selectImageThumb);
            deleteButton = v.findViewById(R.id.imageViewDelete);
            overlay = v.findViewById(R.id.myView2);
        }
    }

    public ManagedImagesAdapter(VideoScreenSelectImage a) {
        activity = a;
        loader = InitLoader.instance;
        inflater = LayoutInflater.from(activity);
        requests = Glide.with(activity.getApplicationContext());
    }
}

/*
 * Shows the current InitLoader selection as a grid of thumbnails with remove buttons. View type 0
 * is a real image and type 1 an empty slot drawn INVISIBLE. With allowExtraSlots false, the
 * default, the count is the selection size plus 20, so the grid keeps 20 invisible placeholders
 * after the images. With it true the count equals the selection size. Remove buttons disappear in
 * edit mode once 3 or fewer images remain, and a tap on one goes to RemoveImageClickListener,
 * which updates the loader and rebinds.
 */
package app.selection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.image.album.PhotoSelectionActivity;
import com.video.effects.initimageloader.InitLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class SelectedImageAdapter extends RecyclerView.Adapter {

    public InitLoader imageLoader;
    public PhotoSelectionActivity activity;
    public ItemClickListener<Object> listener;
    public RequestManager requestManager;
    public LayoutInflater inflater;
    /**
     * False by default, which adds 20 placeholder slots after the images.
     */
    public boolean allowExtraSlots = false;

    public SelectedImageAdapter(PhotoSelectionActivity activity) {

        this.activity = activity;
        this.imageLoader = InitLoader.instance;
        inflater = LayoutInflater.from(activity);
        requestManager = Glide.with(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 images and allowExtraSlots false, positions 0 to 2 are type 0 and positions 3 to
        // 22 type 1; with it true every position is type 0.
        return allowExtraSlots
                || position < imageLoader.selectedImages.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SelectedViewHolder viewHolder = (SelectedViewHolder) holder;
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // INVISIBLE rather than GONE, so the placeholder still takes up its grid cell.
            viewHolder.itemView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            // A position past the list gets an empty ImageData with a null path instead of a get
            // that would throw.
            ImageData image = imageLoader.selectedImages.size() <= position
                    ? new ImageData()
                    : imageLoader.selectedImages.get(position);
            requestManager.load(image.imagePath).into(viewHolder.thumbnail);
            // Decided on every bind, so the notifyDataSetChanged after a removal is what updates
            // the buttons.
            if (isBelowMinimum()) {
                viewHolder.removeButton.setVisibility(View.GONE);
            } else {
                viewHolder.removeButton.setVisibility(View.VISIBLE);
            }
            // A new listener per bind captures the current image and position.
            viewHolder.removeButton.setOnClickListener(new RemoveImageClickListener(this, image, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(
                R.layout.grid_selected_item,
                parent, false);
        RecyclerView.ViewHolder holder = new SelectedViewHolder(itemView);
        if (getItemViewType(viewType) == 1) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // With 5 images this gives 25 items when allowExtraSlots is false and 5 when it is true.
        return allowExtraSlots ? imageLoader.selectedImages.size() : imageLoader.selectedImages.size() + 20;
    }

    /**
     * True only in edit mode with 3 or fewer images: 4 images in edit mode give false, and 2
     * images outside edit mode also give false.
     */
    public final boolean isBelowMinimum() {
        return imageLoader.selectedImages.size() <= 3 && activity.isEditMode;
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView thumbnail;
        public ImageView removeButton;
        public View clickArea;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = (ImageView) itemView.findViewById(R.id.img_thumb);
            removeButton = (ImageView) itemView.findViewById(R.id.img_remove_pic);
            clickArea = itemView.findViewById(R.id.viewclikers);
        }
    }

}

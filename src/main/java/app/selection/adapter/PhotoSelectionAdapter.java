/*
 * Shows the images of the current folder in a RecyclerView. Both the count and each bind read the
 * static PhotoSelectionActivity.folderImages list, so the adapter shows whatever list that field
 * holds. Each cell loads its thumbnail through Glide and gets an ImageSelectClickListener bound to
 * its image and position. That listener adds the image to the shared InitLoader selection and
 * informs this adapter's listener. The count label is filled but kept hidden.
 */
package app.selection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.image.album.PhotoSelectionActivity;
import com.video.effects.initimageloader.InitLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class PhotoSelectionAdapter extends RecyclerView.Adapter {
    public InitLoader imageLoader;
    public RequestManager requestManager;
    /**
     * Null unless assigned from outside; ImageSelectClickListener checks for null before calling
     * it.
     */
    public ItemClickListener<Object> listener;
    public LayoutInflater inflater;

    public PhotoSelectionAdapter(Context context) {
        this.imageLoader = InitLoader.instance;
        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(context);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder h = (PhotoViewHolder) holder;
        // Because the data sits in a static field, the adapter must be notified whenever that list
        // changes, or the item count and the binds disagree.
        final ImageData image = PhotoSelectionActivity.folderImages.get(position);
        // The label is hidden, yet the text below stays current: a count of 0 gives "" and a count
        // of 2 gives "2".
        h.title.setVisibility(View.GONE);
        h.title.setSelected(true);
        h.title.setText(image.imageCount == 0 ? "" : String.valueOf(image.imageCount));
        requestManager.load(image.imagePath).into(h.thumbnail);
        // The position captured here is the one notifyItemChanged redraws after a tap.
        h.clickArea.setOnClickListener(new ImageSelectClickListener(this,h,image,position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.items_by_folder, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return PhotoSelectionActivity.folderImages.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView thumbnail;
        public TextView title;
        public View clickArea;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = (ImageView) itemView.findViewById(R.id.img_folders_main);
            title = (TextView) itemView.findViewById(R.id.folders_txt_main);
            clickArea = itemView.findViewById(R.id.viewclikers);
        }
    }
}

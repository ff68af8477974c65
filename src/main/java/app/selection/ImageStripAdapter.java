/*
 * Shows the loader's selected images as a strip that can be reordered. The item count is the size
 * of the shared selectedImages list. Binding loads each image through the request manager created
 * from the constructor's context, hides delete buttons while two or fewer images remain and
 * attaches an ImageDeleteListener. moveItem swaps two entries of that list and reports the move,
 * so the strip updates without a full rebind.
 */
package app.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.selection.adapter.ImageData;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.Collections;

public class ImageStripAdapter extends RecyclerView.Adapter {

    public ItemClickListener<Object> listener;

    public InitLoader loader = InitLoader.instance;

    public LayoutInflater inflater;

    public RequestManager requests;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View v = inflater.inflate(R.layout.video_item_select_image, parent, false);
        ImageStripViewHolder h = new ImageStripViewHolder(v);
        v.setVisibility(View.VISIBLE);
        return h;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderr, final int position) {

        ImageStripViewHolder holder = (ImageStripViewHolder)holderr;
        holder.root.setVisibility(View.VISIBLE);

        ImageData item;
        // If the position is past the end of the list, an empty ImageData is loaded instead of
        // reading out of range.
        if (loader.selectedImages.size() <= position) {
            item = new ImageData();
        } else {
            item = loader.selectedImages.get(position);
        }

        requests.load(item.imagePath).into(holder.thumb);

        // With 2 items no delete buttons show, and with 3 or more every cell shows one.
        if (getItemCount() <= 2) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // The number is set on each bind, but the holder makes this text invisible when it is
        // created.
        holder.numberText.setText(String.valueOf(position + 1));
        holder.deleteButton.setOnClickListener(new ImageDeleteListener(this, position, item));
    }

    @Override
    public int getItemCount() {
        return loader.selectedImages.size();
    }

    public class ImageStripViewHolder extends RecyclerView.ViewHolder {

        public View root;

        public TextView    numberText;

        public ImageView   thumb;

        public ImageView   deleteButton;

        public ImageStripViewHolder(View v) {
            super(v);
            root = v;
            numberText = v.findViewById(R.id.textSelectImageNumber);
            numberText.setVisibility(View.INVISIBLE);
            thumb = v.findViewById(R.id.selectImageThumb);
            deleteButton = v.findViewById(R.id.imageViewDelete);
        }
    }

    /**
     * Swaps rather than shifts: with A, B, C, calling moveItem(0, 2) gives C, B, A. The method is
     * synchronized on the adapter.
     */
    public synchronized void moveItem(int src, int dst) {
        Collections.swap(loader.selectedImages, src, dst);
        notifyItemMoved(src, dst);
    }

    public ImageStripAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        requests = Glide.with(context);
    }
}

/*
 * Shows every image of the loader's currently selected folder as a grid cell, labelled with how
 * often it has been picked. Both the count and binding look up the folder through
 * loader.selectedFolder at call time, so after a folder change the adapter must be notified before
 * it is drawn again. Tapping a cell's button goes to SelectImageClickListener, which appends the
 * image to the selection.
 */
package app.selection;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class SelectedImagesAdapter extends RecyclerView.Adapter {

    public Activity activity;

    public ItemClickListener<Object> listener;

    public InitLoader loader = InitLoader.instance;

    public LayoutInflater inflater;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View v = inflater.inflate(R.layout.video_item_select_image2, parent, false);
        return new SelectedImageViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderr, final int position) {
        SelectedImageViewHolder holder = (SelectedImageViewHolder)holderr;

        ImageData item = loader.getImagesByFolder(loader.selectedFolder).get(position);

        holder.countText.setSelected(true);
        // A count of zero shows blank text rather than "0", and two picks show "2".
        holder.countText.setText(item.imageCount == 0 ? "" : String.valueOf(item.imageCount));

        Glide.with(activity.getApplicationContext()).load(item.imagePath).into(holder.thumb);

        // The holder is passed so the listener can check whether the thumbnail has loaded before
        // adding the image.
        holder.removeButton.setOnClickListener(new SelectImageClickListener(this, holder, item, position));
    }

    @Override
    public int getItemCount() {
        return loader.getImagesByFolder(loader.selectedFolder).size();
    }

    public class SelectedImageViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView thumb;
        public TextView  countText;
        public View      removeButton;

        public SelectedImageViewHolder(View v) {
            super(v);
            root = v;
            thumb = v.findViewById(R.id.imageView1);
            countText = v.findViewById(R.id.txtTime);
            removeButton = v.findViewById(R.id.myView2);
        }
    }

    public SelectedImagesAdapter(Activity a) {
        inflater = LayoutInflater.from(a);
        activity = a;
    }
}

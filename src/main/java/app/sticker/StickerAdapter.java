/*
 * Adapter that shows one image per entry in items, loaded with Glide behind a placeholder. Each
 * image opens the AppUtils.moreAppsLinks entry at the same position. A tap stores that link in
 * selectedUrl and starts an ACTION_VIEW intent from the handler, which is cast to the
 * VideoScreenExit activity. If no app handles the intent a toast is shown, and other errors are
 * dropped. Each getView call inflates a new row instead of reusing convertView.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.VideoScreenExit;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.util.AppUtils;

public class StickerAdapter extends BaseAdapter {
    public Activity activity;
    /**
     * Entries are passed straight to Glide's load, and their count sets getCount.
     */
    public ArrayList<String> items;
    public int layoutResId;
    /**
     * Used only as the activity that launches the link intent, after a cast to VideoScreenExit.
     */
    public StickerLinkHandler listener;
    /**
     * Refers only to the row bound most recently, so it cannot tell which row was tapped.
     */
    public ImageView imageView;
    public String selectedUrl;

    public StickerAdapter(Activity activity2, int resource, ArrayList<String> items2, StickerLinkHandler listener2) {
        activity = activity2;
        layoutResId = resource;
        listener = listener2;
        items = items2;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2 = LayoutInflater.from(activity).inflate(layoutResId, parent, false);
        @SuppressLint("WrongViewCast") LinearLayout linearLayout = (LinearLayout) convertView2.findViewById(R.id.linAds123);
        imageView = (ImageView) convertView2.findViewById(R.id.imgStickerItem);
        Glide.with(activity.getApplicationContext()).load(this.items.get(position)).placeholder(R.drawable.preview_square).into(imageView);
        // The tag comes from AppUtils.moreAppsLinks, not from items. That list must share the same order
        // and have at least as many entries.
        imageView.setTag(AppUtils.moreAppsLinks.get(position).toString());
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The link is read from the tapped view's tag, not from the imageView field,
                // because that field points at the row bound last.
                selectedUrl = v.getTag().toString();
                StickerAdapter stickerPanelListAdapter = StickerAdapter.this;
                StickerLinkHandler handler = stickerPanelListAdapter.listener;
                String url = stickerPanelListAdapter.selectedUrl;
                // This cast sits outside both try blocks, so a handler that is not a
                // VideoScreenExit throws here instead of being ignored.
                Activity exitActivity = (VideoScreenExit) handler;
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    try {
                        exitActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // This catch covers only a missing app to handle the intent; the outer
                        // catch handles any other failure.
                        Toast.makeText(exitActivity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // a link that cannot be opened is ignored
                }
            }
        });

        return convertView2;
    }
}

/*
 * Shows the saved videos as rows with a thumbnail, duration, title and date. A tap on a row goes
 * to ShareClickListener. Each row's toolbar menu offers sharing through the system chooser, or
 * deleting after a confirmation. The constructor also starts the Mobile Ads SDK and requests an
 * interstitial, which InterstitialLoadCallback stores in interstitialAd for ShareClickListener to
 * use.
 */
package app.selection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.model.VideoItem;
import app.media.files.StorageUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<VideoItem> videos;
    public Context context;
    public int selectedPosition;
   /**
    * This stays null until InterstitialLoadCallback stores a loaded object. That class and
    * InterstitialCallback both set it back to null, so readers must check for null.
    */
   public d.f.b.b.a.t.c_2 interstitialAd;
      public AppCompatActivity activity;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videos, AppCompatActivity activity) {
        this.videos = videos;
        this.context = context;
        this.activity = activity;
        // The completion callback is empty, so nothing waits for initialization before the request
        // below.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        d.f.b.b.a.t.a_2.a_3 interstitialAdRequest = new d.f.b.b.a.t.a_2.a_3();
        d.f.b.b.a.t.a_2 interstitialAdRequest1 = new d.f.b.b.a.t.a_2(interstitialAdRequest);
        // A new request starts each time an adapter is built. The ad unit comes from
        // R.string.smart_interstitial_ads, and the result reaches this adapter through
        // InterstitialLoadCallback.
        d.f.b.b.a.t.c_2.d(activity, activity.getResources().getString(R.string.smart_interstitial_ads), interstitialAdRequest1, new InterstitialLoadCallback(this));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        VideoViewHolder viewHolder = (VideoViewHolder) vh;

        String duration = StorageUtils.formatDuration(videos.get(i).duration);
        viewHolder.durationText.setText(duration);

        String thumbPath =videos.get(i).path;

        // Glide is given the video file path itself, so the thumbnail is a frame decoded from the
        // video.
        Glide.with(context).load(thumbPath).into(viewHolder.thumbnail);

        viewHolder.titleText.setText(videos.get(i).title);

        // Uses the device locale's default date style.
        DateFormat dateFormat = DateFormat.getDateInstance();
        String date = dateFormat.format(videos.get(i).date);
        viewHolder.dateText.setText(date);



        viewHolder.clickView.setOnClickListener(new ShareClickListener(this, i));
        // The menu listener keeps the VideoItem itself and looks up its position on click, so it
        // stays correct after other rows are removed.
        VideoMenuClickListener listener = new VideoMenuClickListener(videos.get(i));
        Toolbar tb = viewHolder.menuToolbar;
        // A recycled holder's toolbar still holds the menu from its previous bind, so the menu is
        // cleared before inflating; otherwise the items would repeat.
        tb.getMenu().clear();
        tb.inflateMenu(R.menu.item_menu_1);
        tb.setOnMenuItemClickListener(listener);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item_view, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public View clickView;
        public TextView durationText;
        public TextView titleText;
        public TextView dateText;
        public Toolbar menuToolbar;


        public VideoViewHolder(View itemView) {
            super(itemView);

            clickView = itemView.findViewById(R.id.myView1);
            thumbnail = itemView.findViewById(R.id.imgItem1);
            durationText = itemView.findViewById(R.id.txtDuration);
            titleText = itemView.findViewById(R.id.txtTitles);
            dateText = itemView.findViewById(R.id.txtDate);
            menuToolbar = itemView.findViewById(R.id.mToolBar1);
        }
    }

    /**
     * Handles the row menu for one VideoItem. share1s sends the file through a chooser, and
     * deletes asks for confirmation before removing it.
     */
    public class VideoMenuClickListener implements Toolbar.OnMenuItemClickListener {
        public VideoItem item;

        public VideoMenuClickListener(VideoItem item) {
            this.item = item;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            final int position = videos.indexOf(item);
            switch (menuItem.getItemId()) {
                case R.id.share1s:
                    File videoFile = new File(videos.get(position).path);

                    Uri contentUri = null;

                    // Looks up the MediaStore row whose DATA column equals the file's absolute
                    // path, so the video can be shared by a media content URI.
                    Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media._ID},
                            MediaStore.Video.Media.DATA + "=? ",
                            new String[]{videoFile.getAbsolutePath()}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = Uri.parse("content://media/external/video/media");
                        contentUri = Uri.withAppendedPath(baseUri, id + "");
                    } else {
                        // With no matching row the app's own provider serves the file, if it
                        // exists (Android 10 and later refuse a new media row by path).
                        // Otherwise contentUri stays null and the share intent carries a null
                        // stream.
                        if (videoFile.exists()) {
                            contentUri = FileProvider.getUriForFile(context,
                                    context.getString(R.string.file_provider_authority), videoFile);
                        }
                    }
                    // The cursor is closed after both branches, including when the query returned
                    // a cursor with no rows.
                    if (cursor != null) {
                        cursor.close();
                    }

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, videos.get(position).title);
                    shareIntent.putExtra(Intent.EXTRA_TITLE, videos.get(position).title);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    context.startActivity(Intent.createChooser(shareIntent, "Share Video"));

                    break;

                case R.id.deletes:

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_MovieMaker_AlertDialog);
                    builder.setMessage("Are you sure to delete ?");

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // remove returns the dropped VideoItem, and its path is then deleted
                            // from storage. The list shrinks before the adapter is told.
                            StorageUtils.deleteRecursive(new File(videos.remove(position).path));
                            VideoListAdapter.this.notifyItemRangeRemoved(position, 1);
                            // After a delete, the hosting activity closes.
                            activity.finish();
                        }
                    });
                    builder.setNegativeButton("No", null);

                    builder.create().show();

                    break;
            }
            // Returning false tells the toolbar that the click was not consumed.
            return false;
        }
    }
}

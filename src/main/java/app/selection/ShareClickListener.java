/*
 * Opens VideoScreenShare for the tapped row, with that video's path as EXTRA_TEXT. Then, when the
 * adapter holds an interstitial object, it calls c on that object and sets InitLoader.adsDisabled.
 */
package app.selection;

import android.content.Intent;
import android.view.View;

import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.activity.VideoScreenShare;

public class ShareClickListener implements View.OnClickListener {
    public final int position;
    public final VideoListAdapter adapter;

    public ShareClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;

        Intent i = new Intent(adapter.context, VideoScreenShare.class);
        // NEW_TASK lets the start succeed when adapter.context is not an Activity. CLEAR_TOP
        // returns to an existing VideoScreenShare in the task instead of stacking another.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(Intent.EXTRA_TEXT, adapter.videos.get(adapter.selectedPosition).path);
        adapter.context.startActivity(i);


        if (adapter.interstitialAd != null) {
            adapter.interstitialAd.c(adapter.activity);
            InitLoader.adsDisabled = true;

        }
    }
}

/*
 * Lists the saved .mp4 videos and, when the device can reach the network, loads a native ad under
 * the list. loadVideos runs once in onCreate: it scans StorageUtils.rootDir and reads each file's
 * length with MediaMetadataRetriever. Its list is handed to VideoListAdapter for display. The ad
 * is built through its builder and placed into the fl_adplaceholder frame when it arrives.
 */
package com.video.effects.initimageloader.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apphelper.ads.text.TextHelper;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.audio.editor.AppState;
import app.audio.editor.ShowDwnAdCallback;
import app.media.files.StorageUtils;
import app.model.VideoItem;
import app.selection.VideoListAdapter;
import d.f.b.b.a.e_2;
import d.f.b.b.a.r;
import d.f.b.b.e.a.j1;
import d.f.b.b.e.a.k1;
import d.f.b.b.e.a.v1;

/**
 * The saved videos: the .mp4 files of the output folder, newest first. A row opens the share
 * screen; its menu shares or deletes the file.
 */
public class VideoScreenShowDwn extends AppCompatActivity {
    public RecyclerView recyclerView;
    public VideoListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_screen_show_dwn);
        recyclerView = findViewById(R.id.recyclerVideos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoListAdapter(this, loadVideos(), this);
        recyclerView.setAdapter(adapter);
        // Without network capability no ad request is made and the placeholder stays as laid out.
        if (AppState.hasInternetCapability(this)) {
            loadNativeAd();
        }
    }

    /**
     * Puts a native ad under the list; an ad with video reports to ShowDwnAdCallback.
     */
    void loadNativeAd() {
        e_2.a_2 builder = new e_2.a_2(this, getString(R.string.NativeAdvance_Video));
        builder.b(ad -> {
            // Inflated without a parent, so the view is attached only when it is added to the
            // placeholder below.
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_275, null);
            TextHelper.registerMediaAndTextViews(adView, adView.findViewById(R.id.ad_media),
                    R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
            TextHelper.bindHeadline(ad, (TextView) adView.getHeadlineView(), adView);
            ((TextView) adView.getBodyView()).setText(ad.c());
            ((TextView) adView.getCallToActionView()).setText(ad.d());
            adView.setNativeAd(ad);
            r videoController = ((v1) ad.f()).a();
            // The video callback is registered only when videoController.a() returns true.
            if (videoController.a()) {
                videoController.b(new ShowDwnAdCallback(this));
            }
            FrameLayout placeholder = findViewById(R.id.fl_adplaceholder);
            // Clearing first means a later ad replaces the earlier one instead of stacking under
            // it.
            placeholder.removeAllViews();
            placeholder.addView(adView);
        });
        builder.a().a(new k1(new j1()));
    }

    static ArrayList<VideoItem> loadVideos() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // The suffix test is case-sensitive, so a file ending in .MP4 is left out.
        File[] files = StorageUtils.rootDir.listFiles((dir, name) -> name.endsWith(".mp4"));
        // listFiles gives null when the folder is missing or cannot be read, and the screen then
        // shows an empty list.
        if (files == null) {
            return videos;
        }
        // Newest first: a file modified later sorts earlier. Long.compare avoids the overflow that
        // subtracting the times could give.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            VideoItem item = new VideoItem();
            item.path = file.getAbsolutePath();
            item.title = file.getName();
            item.date = file.lastModified();
            // The duration is in milliseconds, and 0 when it is unknown.
            item.duration = durationOf(item.path);
            videos.add(item);
        }
        return videos;
    }

    static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing duration makes extractMetadata return null and parseLong throw, which also
            // lands in the 0 case.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            // not a readable video: its length is unknown
            return 0;
        } finally {
            try {
                // release is always attempted, and a failure to release is ignored so the measured
                // duration is still returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

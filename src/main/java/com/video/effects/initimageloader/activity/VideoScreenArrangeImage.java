/*
 * Lets the user reorder the selected images by dragging them in a two-column grid. The image list
 * is shared with other screens through InitLoader.instance. onCreate marks the loader as editing,
 * loads a banner ad sized to the screen width when network capability is reported, and then wires
 * up the grid, the adapter and the drag helper. Drags go through ReorderCallback, which moves
 * adapter items and records on InitLoader the lowest changed position and a changed flag.
 * Finishing from the done icon or the menu clears the editing flag and either returns RESULT_OK to
 * the caller or restarts VideoScreenShowMultiple in a cleared task.
 */
package com.video.effects.initimageloader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.editor.AppState;
import app.audio.editor.ImageArrangeCallback;
import app.selection.ImageStripAdapter;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.view.EmptyRecyclerView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import d.f.b.b.a.g_2;
import d.f.b.b.e.a.j1;
import d.f.b.b.e.a.k1;

import java.util.ArrayList;
import java.util.List;

public class VideoScreenArrangeImage extends AppCompatActivity {
    public static final int defaultIndex = 0;
    public ImageStripAdapter adapter;
    public InitLoader initLoader;
    public d.f.b.b.a.t.b_2 adView;
    public FrameLayout adContainer;
    /**
     * Set to R.id.imgDone only inside finishArrange, and read in onCreate.
     */
    public int pendingActionId;
    /**
     * True only when the starting intent carries "extra_from_preview"; the extra's value is never
     * read.
     */
    public boolean fromPreview = false;
    public EmptyRecyclerView recyclerView;

    /**
     * An inner-class instance, so the drag callbacks can reach this activity's adapter and
     * initLoader; it is attached to the grid in onCreate.
     */
    public ItemTouchHelper.Callback touchCallback = new ReorderCallback();

    public ImageView iconImageView;

    public final void finishArrange() {
        // Cleared before branching, so both exit paths leave the shared loader out of editing
        // mode.
        initLoader.isEditing = false;
        if (fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            pendingActionId = R.id.imgDone;
            Intent intent = new Intent(this, VideoScreenShowMultiple.class);
            // NEW_TASK together with CLEAR_TASK makes VideoScreenShowMultiple the root of a fresh
            // task, dropping every earlier screen from the back stack; finish() below also ends
            // this instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    public final void loadBanner(g_2 AdS) {
        adView = new d.f.b.b.a.t.b_2(this);
        adView.setAdUnitId(getResources().getString(R.string.smart_banner_ads));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        // Each call builds a new ad view, so emptying the container first keeps repeated calls
        // from stacking banners.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdSizes(AdS);
        j1 adRequest = new j1();
        adRequest.d.add("");
        k1 request = new k1(adRequest);
        adView.a.d(request);
    }

    @Override
    public void onBackPressed() {
        // When opened from the preview, back acts like done and returns RESULT_OK instead of plain
        // back navigation.
        if (fromPreview) {
            finishArrange();
        } else {
            try {
                // Refreshes the selection screen only when at least one image is selected; any
                // exception is swallowed so that super.onBackPressed still runs.
                if (initLoader.selectedImages.size() > 0) {
                    VideoScreenSelectImage.refreshSelectedImages();
                }
            } catch (Exception ignored) {
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_screen_arrange_images);
        fromPreview = getIntent().hasExtra("extra_from_preview");
        initLoader = InitLoader.instance;
        // Set before ad and UI setup; only finishArrange clears it again.
        initLoader.isEditing = true;
        try {
            if (AppState.hasInternetCapability(getApplicationContext())) {
                MobileAds.initialize(this, new ImageArrangeCallback(this));
                List<String> testDeviceIds = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration(-1, -1, null, testDeviceIds));
                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                float adWidthPixels = adContainer.getWidth();
                // Before the first layout pass, getWidth returns 0, so the full display width is
                // used instead.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Converts pixels to density-independent units, e.g. 1080 px at density 3.0 gives
                // an adWidth of 360.
                int adWidth = (int) (adWidthPixels / density);
                g_2 AdS = g_2.a(this, adWidth);
                loadBanner(AdS);
            } else {
                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                // With no network capability, the container is collapsed to zero height so that no
                // empty ad space stays on screen.
                adContainer.getLayoutParams().height = 0;
            }
        } catch (Exception e) {

        }
        if (pendingActionId == R.id.imgDone) {
            Intent intent = new Intent(this, VideoScreenShowMultiple.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        recyclerView = (EmptyRecyclerView) findViewById(R.id.EmptyRecyclerView1);
        iconImageView = (ImageView) findViewById(R.id.imgDone);
        TextView tvTitle = (TextView) findViewById(R.id.myToolbar123);
        tvTitle.setText("Arrange images");
        // Two columns that scroll vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL,
                false);
        adapter = new ImageStripAdapter(VideoScreenArrangeImage.this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setEmptyView(findViewById(R.id.linearNoPhotos));
        recyclerView.setAdapter(adapter);
        // The helper reads touchCallback for the allowed directions and routes each drag into its
        // onMove and onMoved.
        new ItemTouchHelper(touchCallback)
                .attachToRecyclerView(recyclerView);
        iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishArrange();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds from the shared list on every resume, so changes made while this screen was in
        // the background appear.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        try {
            if (adView != null) {
                adView.c();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_menu_3, menu);
        // Drops the delete-all entry from the shared menu resource for this screen.
        menu.removeItem(R.id.deleteall);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        try {
            if (adView != null) {
                adView.a();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The menu item shares the done icon's id and takes the same exit path; super is still
            // called afterwards.
            case R.id.imgDone:
                finishArrange();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                adView.b();
            }
        } catch (Exception e) {

        }
        super.onPause();
    }

    public class ReorderCallback extends ItemTouchHelper.Callback {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Accepts every move; the actual reordering happens in onMoved, which ItemTouchHelper
            // calls only after onMove returns true.
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder b0)
        {
            // drag up, down, start and end; no swipe
            return 3342336;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder selectedview, int action)
        {
            // A full refresh once the drag ends rebinds every cell to its new position.
            if (action == 0)   //STATE_IDLE
            {
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Left empty because the movement flags allow no swipe.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder vh, int dir) {

        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPosition, RecyclerView.ViewHolder target,
                            int toPosition, int x, int y) {
            // Uses the holders' current adapter positions, so the adapter's order matches what is
            // on screen after each step of a drag.
            adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            // Keeps the smallest position touched across all drags; e.g. with a prior value of 5,
            // a move from 3 to 7 lowers it to 3, and a later move from 6 to 4 leaves it at 3.
            initLoader.minChangedIndex = Math.min(initLoader.minChangedIndex, Math.min(fromPosition, toPosition));
            // A static flag on InitLoader, so any screen can see that the order changed, even
            // without this instance.
            InitLoader.isImageListChanged = true;
        }
    }
}

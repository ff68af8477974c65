/*
 * Runs the multi-photo editor: onCreate starts EffectService to render the selected photos into
 * square frames, and a main-thread PreviewTicker, re-posted every TICK_MS, cycles the chosen
 * effect's frames over the preview and steps through the rendered photos every secondsPerFrame. A
 * photo grid and a zoom list in a bottom sheet change which photo and scale the preview shows,
 * with their clicks handled by listener classes given these adapters. Save waits until every photo
 * has a rendered frame, stops the ticker, and runs one FFmpeg command that repeats the preview's
 * timing, zoom and overlay, then hands the MP4 to the share screen. State is shared through
 * InitLoader's instance and static flags, which the service reads while it renders.
 */
package com.video.effects.initimageloader.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.service.EffectService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.audio.editor.AppState;
import app.audio.editor.CreateFolderThread;
import app.audio.editor.DismissOnClickListener;
import app.audio.editor.ImageItemClickListener;
import app.audio.editor.RewardedAdCallback;
import app.audio.editor.SheetStateCallback;
import app.audio.editor.ZoomSeekChangeListener;
import app.media.files.StorageUtils;
import app.selection.EffectAdapter;
import app.selection.EffectClickListener;
import app.selection.adapter.ImageData;

/**
 * The multi-photo editor: the rendered photos play in order under the chosen effect's frames, and
 * Save turns them into a video with the FFmpeg runner.
 */
public class VideoScreenShowMultiple extends AppCompatActivity implements View.OnClickListener {
    /**
     * Length of one preview tick in milliseconds; the effect advances one frame per tick, so 100
     * ms gives 10 effect frames a second, and the export derives its fps and overlay framerate
     * from it as 1000 / TICK_MS = 10.
     */
    public static final long TICK_MS = 100;
    /**
     * Zoom choices listed by SeekBarControls; the default zoomValue of 1.0f matches the first
     * entry, so that row starts checked.
     */
    public static final float[] ZOOMS = {1.0f, 1.5f, 2.0f};

    public InitLoader initLoader;
    public EffectSelection effectSelection = new EffectSelection();
    public d.f.b.b.a.t.c_2 rewardedAd;
    /**
     * Checked by both the ticker and FrameTarget, so clearing it stops effect frames from
     * appearing even when a Glide load is still in flight.
     */
    public boolean hasEffect;
    public ImageView effectView, previewView;
    /**
     * Paths of the chosen effect's frame images, cycled by frameIndex on each tick; while empty
     * the ticker loads no effect frame.
     */
    public ArrayList<String> framePaths = new ArrayList<>();
    /**
     * Folder of the effect's d<n>.png frames; the export reads it only when hasEffect is set.
     */
    public File effectDir;
    public RequestManager requestManager;
    public int frameIndex;
    public ImageLoadController loadController = new ImageLoadController();
    public List<ImageData> imageList = new ArrayList<>();
    /**
     * zoomFactor scales the preview view and, in the export, sets the size of the scale-and-crop
     * step.
     */
    public ZoomState zoomState = new ZoomState();
    public int selectedIndex;
    public float zoomValue = 1.0f;
    public ImageGridAdapter gridAdapter;
    public BottomSheetBehavior<View> bottomSheet;
    public View progressView;
    public String outputPath;
    /**
     * Bound to the main looper so the ticker and the export callbacks that touch views run on the
     * UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PreviewTicker ticker = new PreviewTicker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_screen_show_multiple);
        initLoader = InitLoader.instance;
        requestManager = Glide.with(this);
        new CreateFolderThread(this, StorageUtils.getTempDir(this).getName()).start();
        // Rendering starts before the views are found; the preview stays blank until the ticker
        // first sees a rendered frame.
        restartRendering();

        View square = findViewById(R.id.RelativeLayout1);
        // The preview square gets the same side as the rendered frames, so what is shown matches
        // the exported video pixel for pixel.
        square.getLayoutParams().width = EffectService.frameSize();
        square.getLayoutParams().height = EffectService.frameSize();
        previewView = findViewById(R.id.previewImageView1);
        effectView = findViewById(R.id.PreviewImageView2);
        progressView = findViewById(R.id.lin_progressview);

        RecyclerView effects = findViewById(R.id.RecyclerViewFrames);
        effects.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        effects.setAdapter(new EffectAdapter(this));
        RecyclerView zooms = findViewById(R.id.RecyclerViewDuration);
        zooms.setLayoutManager(new LinearLayoutManager(this));
        zooms.setAdapter(new SeekBarControls());
        RecyclerView grid = findViewById(R.id.RecyclerViewSelectImages);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        gridAdapter = new ImageGridAdapter();
        grid.setAdapter(gridAdapter);

        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.linearPreview));
        bottomSheet.addBottomSheetCallback(new SheetStateCallback(this));
        // The sheet starts hidden; the edit button expands it and Back hides it again.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        findViewById(R.id.imageButtonEditImages).setOnClickListener(this);
        findViewById(R.id.saves).setOnClickListener(this);
        findViewById(R.id.imgBackViews).setOnClickListener(this);

        if (AppState.hasInternetCapability(this)) {
            d.f.b.b.a.t.c_2.d(this, getString(R.string.smart_interstitial_ads),
                    new d.f.b.b.a.t.a_2(new d.f.b.b.a.t.a_2.a_3()), new RewardedAdCallback(this));
        }
        // First tick; the ticker re-posts itself from then on until onDestroy or an export removes
        // it.
        handler.post(ticker);
    }

    /**
     * Renders every selected photo again from the first.
     */
    public void restartRendering() {
        // isRenderStopped is cleared first, or the service's loop would exit at once. Clearing
        // renderedImages is what makes it start over: it renders from min(minChangedIndex,
        // renderedImages.size()), which with Integer.MAX_VALUE and an empty list is 0.
        InitLoader.isRenderStopped = false;
        initLoader.renderedImages.clear();
        initLoader.minChangedIndex = Integer.MAX_VALUE;
        initLoader.currentImageIndex = 0;
        Intent intent = new Intent(getApplicationContext(), EffectService.class);
        intent.putExtra("selected_theme", initLoader.getSelectedTheme());
        // If a worker is still alive the service starts no second one; the running loop then sees
        // the cleared list and renders again.
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageButtonEditImages) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (id == R.id.saves) {
            startVideoExport();
        } else if (id == R.id.imgBackViews) {
            onBackPressed();
        }
    }

    /**
     * Shows the photo at index (wrapping) from its rendered frame, at the chosen zoom.
     */
    public void showPhoto(int index) {
        List<String> frames = initLoader.renderedImages;
        if (frames.isEmpty()) {
            return;
        }
        // Wraps past the end: with 5 frames, index 5 shows frame 0, which is how the ticker loops
        // back after the last photo.
        index %= frames.size();
        initLoader.currentImageIndex = index;
        // A null entry is a frame the service failed to write; the view then keeps its previous
        // image.
        if (frames.get(index) != null) {
            // Caching is off because img<i>.jpg is rewritten in place when a photo is re-rendered,
            // and a path-keyed cache could show the older frame.
            requestManager.load(new File(frames.get(index))).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(previewView);
        }
        // The zoom is applied to the view itself, not the bitmap, so it holds for the next photo
        // too.
        previewView.setScaleX(zoomState.zoomFactor);
        previewView.setScaleY(zoomState.zoomFactor);
    }

    /**
     * Joins the rendered frames, secondsPerFrame each and at the chosen zoom, under the effect's
     * frames (one a tick, as the preview cycles them) into an MP4 in the output folder, then opens
     * the share screen with it.
     */
    public void startVideoExport() {
        int count = initLoader.selectedImages.size();
        // Export needs the service idle, at least one photo and one rendered frame per photo,
        // since the command reads img0.jpg up to img<count-1>.jpg.
        if (!EffectService.isFinished || count == 0 || initLoader.renderedImages.size() != count) {
            Toast.makeText(this, "Please wait...Preview loading", Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview stops during export; onFailure posts the ticker again.
        handler.removeCallbacks(ticker);
        progressView.setVisibility(View.VISIBLE);
        StorageUtils.ensureDir(StorageUtils.rootDir.getAbsolutePath());
        String stamp = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        // The timestamp down to seconds names each export, so earlier videos are not overwritten.
        outputPath = new File(StorageUtils.rootDir, "MultiPhoto_" + stamp + ".mp4").getAbsolutePath();
        int size = EffectService.frameSize();
        float seconds = initLoader.secondsPerFrame;
        // An input rate of 1 / seconds shows each photo for secondsPerFrame: with 2 s the rate is
        // 0.5, and img%d.jpg reads img0.jpg, img1.jpg and on from the work folder in index order.
        String command = "-framerate " + (1 / seconds) + " -i "
                + EffectService.frameFile(StorageUtils.getTempDir(this), 0).getParent() + "/img%d.jpg";
        // scaled about the centre and cropped to the square, as the preview's view; a frame a tick
        int zoomed = Math.round(size * zoomState.zoomFactor);
        // With a side of 1080 and zoom 1.5, each photo is scaled to 1620x1620 and crop=1080:1080
        // keeps its centre, matching the view scaled about its centre; fps=10 repeats each photo
        // at the tick rate so the overlay has a frame every tick.
        String filter = "[0:v]scale=" + zoomed + ":" + zoomed + ",crop=" + size + ":" + size + ",fps=" + (1000 / TICK_MS);
        if (hasEffect) {
            // The effect's d0.png.. are read at the tick rate, as the preview cycles them, and
            // -loop 1 restarts the sequence so it covers the whole video.
            command += " -framerate " + (1000 / TICK_MS) + " -loop 1 -i " + effectDir.getAbsolutePath() + "/d%d.png";
            // Both streams are the same square, so the effect frame is laid over the zoomed photo
            // at the top-left corner 0:0 without offset.
            filter += "[bg];[1:v]scale=" + size + ":" + size + "[fx];[bg][fx]overlay=0:0";
        }
        // -t cuts the looping effect input at the photos' total length, for example 2 s × 5 photos
        // = 10 s; -y overwrites a file of the same name.
        command += " -filter_complex " + filter + " -r 15 -t " + (seconds * count) + " -c:v libx264 -preset ultrafast -pix_fmt yuv420p -y "
                + outputPath;
        VideoHandle.EpEditor.execCmd(command, 0L, new VideoHandle.OnEditorListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFailure() {
                progressView.setVisibility(View.GONE);
                handler.post(ticker);
                Toast.makeText(VideoScreenShowMultiple.this, "Video not saved, please try again.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                // Scanning registers the new MP4 so galleries can list it.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null, null);
                Intent share = new Intent(VideoScreenShowMultiple.this, VideoScreenShare.class);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                share.putExtra(Intent.EXTRA_TEXT, outputPath);
                startActivity(share);
                // The editor closes once the share screen has the path, so Back does not return to
                // a finished export.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is refused while the progress view shows, since leaving would abandon the running
        // export.
        if (progressView.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, "Do not close this screen until video have been saved.", Toast.LENGTH_SHORT).show();
        } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.video_dialog_exit);
            dialog.findViewById(R.id.btnExitNo).setOnClickListener(new DismissOnClickListener(this, dialog));
            dialog.findViewById(R.id.btnExitYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Setting the flag ends the service's render loop at its next check, and
                    // clearing the list drops the frames this screen used.
                    InitLoader.isRenderStopped = true;
                    initLoader.renderedImages.clear();
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(EffectService.NOTIFICATION_ID);
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Back from the store: a theme it installed joins the effect strip, and the one it applied
     * becomes the effect.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A fresh adapter is built so themes installed while away appear in the strip.
        EffectAdapter effects = new EffectAdapter(this);
        ((RecyclerView) findViewById(R.id.RecyclerViewFrames)).setAdapter(effects);
        int applied = EffectAdapter.effectNames.indexOf(InitLoader.themePath);
        if (InitLoader.isThemeChanged && applied > 1) {
            // The flag is cleared before the click runs, so an applied theme is selected once per
            // return rather than on every restart.
            InitLoader.isThemeChanged = false;
            new EffectClickListener(effects, EffectAdapter.effectNames.get(applied), applied).onClick(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Without removing it, the ticker would keep re-posting itself and loading into this
        // screen's views after it is gone.
        handler.removeCallbacks(ticker);
        super.onDestroy();
    }

    public static class EffectSelection {
        public String effectName = "none";
    }

    public static class ZoomState {
        /**
         * The photo last shown from the grid.
         */
        public ImageData current;
        public float zoomFactor = 1.0f;
    }

    /**
     * Every tick shows the effect's next frame; every secondsPerFrame the next photo, from the
     * first rendered one on.
     */
    public class PreviewTicker implements Runnable {
        public int ticks;
        /**
         * False until a rendered frame exists; the first tick that finds one shows it at once
         * instead of waiting a full secondsPerFrame.
         */
        public boolean started;

        @Override
        public void run() {
            if (hasEffect && !framePaths.isEmpty()) {
                // Cycles with wrap-around: with 12 frames, index 11 goes back to 0.
                frameIndex = (frameIndex + 1) % framePaths.size();
                requestManager.asBitmap().load(new File(framePaths.get(frameIndex))).into(new FrameTarget());
            }
            if (!started && !initLoader.renderedImages.isEmpty()) {
                started = true;
                ticks = 0;
                showPhoto(initLoader.currentImageIndex);
            } else if (++ticks * TICK_MS >= initLoader.secondsPerFrame * 1000) {
                ticks = 0;
                showPhoto(initLoader.currentImageIndex + 1);
            }
            // The next tick is scheduled after this one's work, so ticks drift by however long
            // each run takes.
            handler.postDelayed(this, TICK_MS);
        }
    }

    /**
     * Shows a loaded effect frame over the photo while an effect is chosen.
     */
    public class FrameTarget extends CustomTarget<Bitmap> {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // An effect cleared while this load ran leaves effectView untouched.
            if (hasEffect) {
                effectView.setImageBitmap(resource);
            }
        }

        @Override
        public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
        }
    }

    /**
     * Fills the photo grid once the sheet first opens; restart shows the chosen photo again.
     */
    public class ImageLoadController {
        public boolean loaded;

        public void load() {
            // A copy of selectedImages; later changes to that list reach the grid only when load
            // runs again.
            imageList = new ArrayList<>(initLoader.selectedImages);
            gridAdapter.notifyDataSetChanged();
            loaded = true;
        }

        public void restart() {
            load();
            // The chosen index is shown again only when it still exists in the reloaded list.
            if (selectedIndex < imageList.size()) {
                new ImageLoadTask().execute();
            }
        }
    }

    /**
     * Loads the photo picked in the grid (its rendered frame once there is one) into the preview.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Captured when the task is built on the UI thread, so a later pick does not change which
         * photo this task loads.
         */
        final int index = selectedIndex;

        @Override
        protected Bitmap doInBackground(Void... voids) {
            List<String> frames = initLoader.renderedImages;
            // Prefers the rendered frame, which is already squared and upright; before it exists
            // the original photo is decoded instead.
            String path = index < frames.size() && frames.get(index) != null ? frames.get(index)
                    : imageList.get(index).imagePath;
            return BitmapFactory.decodeFile(path);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            zoomState.current = imageList.get(index);
            initLoader.currentImageIndex = index;
            previewView.setImageBitmap(bitmap);
            previewView.setScaleX(zoomState.zoomFactor);
            previewView.setScaleY(zoomState.zoomFactor);
            // Resetting ticks gives the picked photo a full secondsPerFrame before the ticker
            // moves on.
            ticker.ticks = 0;
        }
    }

    public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public VideoScreenShowMultiple owner = VideoScreenShowMultiple.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_select_image, parent, false);
            // Photos are not removed from this grid, so the delete button of the shared item
            // layout is hidden.
            view.findViewById(R.id.imageViewDelete).setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView number = holder.itemView.findViewById(R.id.textSelectImageNumber);
            // Numbers start at 1 for the user while positions start at 0.
            number.setText(String.valueOf(position + 1));
            requestManager.load(imageList.get(position).imagePath)
                    .into((ImageView) holder.itemView.findViewById(R.id.selectImageThumb));
            holder.itemView.findViewById(R.id.myView2).setOnClickListener(new ImageItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }
    }

    /**
     * The zoom choices for the preview; the chosen one is checked.
     */
    public class SeekBarControls extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public VideoScreenShowMultiple owner = VideoScreenShowMultiple.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CheckedTextView row = (CheckedTextView) holder.itemView;
            row.setText(String.format(Locale.ENGLISH, "Zoom %.1fx", ZOOMS[position]));
            // Marks the row whose zoom equals the current zoomValue.
            row.setChecked(ZOOMS[position] == zoomValue);
            row.setOnClickListener(new ZoomSeekChangeListener(this, ZOOMS[position]));
        }

        @Override
        public int getItemCount() {
            return ZOOMS.length;
        }
    }
}

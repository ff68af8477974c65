/*
 * Runs a single-photo preview editor in which the chosen photo is shown under a cycling series of
 * numbered theme frames while a looping track plays, and the result can be saved as a video. A
 * PlaybackController tick posted on the handler calls advancePreview, which steps currentFrame,
 * reloads both images through Glide and updates the seek bar and time labels. The seek bar
 * listener and the resume, pause and restart calls change the same counter and the same
 * MediaPlayer. The picker, arrange and music screens report back through onActivityResult, which
 * restarts playback and resets the EffectService render state kept in the shared InitLoader.
 * Saving writes an audio list that repeats the track to cover the chosen length, then runs a
 * concat command on it.
 */
package com.video.effects.initimageloader.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.audiocutter.app.editor.model.AudioClipInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.service.EffectService;
import com.video.effects.initimageloader.view.PreviewImageView;

import d.f.b.b.a.e_2;
import d.f.b.b.e.a.i5;
import d.f.b.b.e.a.j1;
import d.f.b.b.e.a.k1;
import d.f.b.b.e.a.kg;
import d.f.b.b.e.a.l2;
import d.f.b.b.e.a.v1;
import app.media.files.StorageUtils;
import com.apphelper.ads.text.TextHelper;
import app.selection.ImagePickerAdapter;
import app.selection.ImageStripAdapter;
import app.selection.ItemClickListener;
import app.audio.editor.AppState;
import app.audio.editor.ShowSingleInterstitialListener;
import app.audio.editor.ShowSingleLoadCallback;
import app.audio.editor.ShowSingleSheetListener;
import app.audio.editor.ShowSingleShareCallback;
import app.audio.editor.ShowSingleEmptyAdCallback;
import app.audio.editor.SingleSeekClickListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Registered as the click listener for every button wired in onCreate and as the seek bar
 * listener, so onClick and the three seek callbacks below receive all of those events.
 */
public class VideoScreenShowSingle extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Used as the starting frame index and as the last argument of every MediaStoreSignature built
     * here.
     */
    public static final int ZERO_INDEX = 0;

    public RelativeLayout relativeLayout;

    public d.f.b.b.a.t.b_2 bannerAd;
    public d.f.b.b.a.c0.b_2 nativeAd;
    public FrameLayout adContainer;
    public d.f.b.b.a.t.c_2 interstitialAd;

    public RelativeLayout progressLayout;
    public RelativeLayout frameLayout;

    /**
     * Frame counter shared by the playback tick, the seek bar listener and restartPlayback. A tick
     * leaves it between 0 and the frame count minus one, while a drag overwrites it with the raw
     * seek bar progress.
     */
    public int currentFrame = 0;

    public PreviewImageView previewImageView;
    public LottieAnimationView downloadLoaderView;

    public List<String> imagePaths;
    public File imageDir;

    public SeekBar seekBar;

    /**
     * True only between the start and end of a touch on the seek bar. While it is set,
     * advancePreview leaves the bar's progress alone and onProgressChanged drives the preview
     * instead.
     */
    public boolean isSeeking = false;

    /**
     * Checked in onCreate before frame 0 is drawn, and set again whenever a frame list is built.
     */
    public Boolean isReady = true;

    /**
     * Length in seconds of the exported video, set by startVideoExport and used both to size the
     * audio list and as the -t value of the overlay command.
     */
    public float videoDuration;

    public Menu optionsMenu;

    public LinearLayout editorLayout;

    public RecyclerView imagesRecycler, framesRecycler, durationRecycler;

    public InitLoader initLoader;

    public LayoutInflater layoutInflater;
    public RequestManager mainRequests;
    public RequestManager thumbRequests;

    public ImagePickerAdapter frameAdapter;
    public ImageStripAdapter timeAdapter;
    public BottomSheetBehavior<View> bottomSheet;

    public Toolbar toolbar;
    public View playPauseButton;
    public View previewPanel;
    public ImageView previewImage;
    public TextView startTimeText, endTimeText;
    public String imagePath, outputPath;
    //Seconds per frame
    public Float[] speeds = {
            1.0f,
            1.5f, 2.0f, 2.5f,
            3.0f,
            3.5f, 4.0f
    };

    /**
     * Created while the activity is constructed, so it posts to the main thread; every playback
     * tick runs through it.
     */
    public Handler handler = new Handler();

    /**
     * Command strings filled in by startVideoExport.
     */
    public String overlayCommand;
    public File audioMp3File, audioListFile;
    public MediaPlayer mediaPlayer;
    public String concatCommand;

    /**
     * Attached to imagesRecycler in onCreate so its items can be reordered by dragging.
     */
    public ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // drag in all directions, swipe disabled
            return 3342336;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder,
                              RecyclerView.ViewHolder destHolder) {
            // Accepting every move makes the helper call onMoved with both positions for each drag
            // step.
            return true;
        }

        @Override
        public void onMoved(RecyclerView recyclerView,
                      RecyclerView.ViewHolder viewHolder, int fromPosition,
                      RecyclerView.ViewHolder target, int toPosition,
                      int x, int y) {

            // The adapter's list is reordered first, so the strip matches what was dragged.
            timeAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());

            // The lowest position touched so far is kept, so rendering can restart from there.
            // Moving item 5 to 2 when the index is Integer.MAX_VALUE leaves it at 2; a later move
            // from 7 to 6 keeps it at 2.
            initLoader.minChangedIndex = Math.min(
                    initLoader.minChangedIndex, Math.min(
                            fromPosition, toPosition));
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int actionState) {
        }
    };
    /**
     * A single instance, because handler.removeCallbacks in resumePlayback and onDestroy only
     * removes ticks posted with this same object.
     */
    public PlaybackController playbackTask = new PlaybackController();
    /**
     * Seconds each frame stands for. It sets the tick delay, the time labels, the seek-to-audio
     * mapping and the export frame rate. onCreate replaces the default with initLoader's value.
     */
    public float secondsPerFrame = 2.0f;
    /**
     * Becomes true once music is prepared or started; the save dialog refuses to export until it
     * is.
     */
    public boolean isPlayerPrepared = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared loader's rendered images are cleared and rendering is re-allowed before the
        // effect service starts with the selected theme, all ahead of super.onCreate.
        initLoader = InitLoader.instance;
        initLoader.renderedImages.clear();
        InitLoader.isRenderStopped = false;

        Intent intent1 = new Intent(getApplicationContext(), EffectService.class);
        intent1.putExtra("selected_theme", initLoader.getSelectedTheme());

        startService(intent1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_screen_show_single);

        initLoader.isCustomMusic = false;


        // Path of the photo being previewed; takeFirstPhoto can replace it later, and the overlay
        // command uses it as its first input.
        imagePath = getIntent().getStringExtra("strIMagePath");
        Objects.requireNonNull(initLoader);
        previewImageView = findViewById(R.id.previewImageView1);

        frameLayout = findViewById(R.id.FrameLayout1);
        frameLayout.setVisibility(View.VISIBLE);

        relativeLayout = findViewById(R.id.RelativeLayout1);
        // The preview area is made square with side AppState.sessionCount, the same size both
        // Glide targets scale their bitmaps to.
        relativeLayout.getLayoutParams().width = AppState.sessionCount;
        relativeLayout.getLayoutParams().height = AppState.sessionCount;

        // The photo is read through a file URI, and the memory cache is skipped so the image is
        // decoded again rather than taken from memory.
        RequestBuilder<Drawable> request = Glide.with(getApplicationContext())
                .load(Uri.parse("file://" + imagePath)).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true);
        request.into(previewImageView);


        // Keeps the display on while the preview plays and while an export runs.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = findViewById(R.id.myToolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar();

        previewPanel = findViewById(R.id.linearVideoPreview);
        seekBar = findViewById(R.id.seekBarPreview);
        endTimeText = findViewById(R.id.txtEndTime);
        startTimeText = findViewById(R.id.txtStartTime);
        editorLayout = findViewById(R.id.linearVideoEditor2);
        playPauseButton = findViewById(R.id.imgButtonPlayPause);
        previewImage = findViewById(R.id.PreviewImageView2);

        imagesRecycler = findViewById(R.id.RecyclerViewSelectImages);
        framesRecycler = findViewById(R.id.RecyclerViewFrames);
        durationRecycler = findViewById(R.id.RecyclerViewDuration);

        secondsPerFrame = initLoader.secondsPerFrame;
        layoutInflater = LayoutInflater.from(VideoScreenShowSingle.this);
        initLoader = InitLoader.instance;
        mainRequests = Glide.with(VideoScreenShowSingle.this);
        thumbRequests = Glide.with(VideoScreenShowSingle.this);


        previewImage = findViewById(R.id.PreviewImageView2);
        // Frames of the theme6 background are read from its image subfolder under the app's
        // background directory.
        String path1 = StorageUtils.getBgDir(this).getAbsolutePath().toString()
                + "/theme6" + "/image";
        imagePaths = new ArrayList<>();
        imageDir = new File(path1);
        File[] files = imageDir.listFiles();

        // Paths are built from the file count, not from the names actually listed. Three files
        // give d0.png, d1.png and d2.png.
        if (!(files.length == 0)) {
            for (int i = 0; i < files.length; i++) {
                imagePaths.add(path1 + "/d" + i + ".png");
            }
            RequestBuilder<Bitmap> request2 = thumbRequests.asBitmap();
            // The fifth frame, at index 4, becomes the first overlay shown in previewImage.
            request2.load(Uri.fromFile(new File(imagePaths.get(4).toString())));
            // A signature holding the current time gives every request its own cache key, so a
            // frame file rewritten under the same name is read again.
            request2.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), ZERO_INDEX)).diskCacheStrategy(DiskCacheStrategy.DATA).into(new ThemeFrameTarget());
            currentFrame = ZERO_INDEX;
            isReady = true;
        }

        secondsPerFrame = initLoader.secondsPerFrame;
        layoutInflater = LayoutInflater.from(VideoScreenShowSingle.this);
        initLoader = InitLoader.instance;


        // One frame is worth 30 seek steps, and the last frame adds none. Ten frames give a
        // maximum of 270.
        seekBar.setMax((30 * imagePaths.size()) - 30);
        // The end label is secondsPerFrame times the frame count minus one. With ten frames at 2.0
        // that is 18 seconds, shown as 00:18.
        int seconds = (int) (secondsPerFrame * (imagePaths.size() - 1));
        int minutes = seconds / 60;
        seconds = seconds % 60;
        endTimeText.setText(String.format("%02d:%02d", minutes, seconds));
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        timeAdapter = new ImageStripAdapter(VideoScreenShowSingle.this);

        imagesRecycler.setLayoutManager(layoutManager1);


        imagesRecycler.setItemAnimator(new DefaultItemAnimator());
        imagesRecycler.setAdapter(timeAdapter);


        // Lets the image strip be reordered by dragging through itemTouchCallback.
        new ItemTouchHelper(itemTouchCallback).attachToRecyclerView(imagesRecycler);
        durationRecycler.setHasFixedSize(true);
        durationRecycler.setLayoutManager(new LinearLayoutManager(
                this, RecyclerView.VERTICAL, false));


        // Lists the seconds-per-frame choices from speeds.
        durationRecycler.setAdapter(new TimeAdapter());

        frameAdapter = new ImagePickerAdapter(VideoScreenShowSingle.this);
        GridLayoutManager layoutManager = new GridLayoutManager(this,
                1, RecyclerView.HORIZONTAL, false);

        framesRecycler.setLayoutManager(layoutManager);
        framesRecycler.setItemAnimator(new DefaultItemAnimator());
        framesRecycler.setAdapter(frameAdapter);
        frameAdapter.notifyDataSetChanged();

        // Shows frame 0 in the overlay view right away, before the first tick arrives.
        if (isReady) {
            thumbRequests.load(Uri.fromFile(new File(imagePaths.get(ZERO_INDEX).toString()))).into(previewImage);
        }

        bottomSheet = BottomSheetBehavior.from(
                findViewById(R.id.linearPreview));

        ShowSingleSheetListener sheetListener = new ShowSingleSheetListener(VideoScreenShowSingle.this);
        // The sheet behind linearPreview is opened by the music and duration buttons and closed by
        // back or by resumePlayback.
        Objects.requireNonNull(bottomSheet);
        // sheetListener becomes the only callback; anything added earlier is dropped.
        bottomSheet.setBottomSheetCallback(sheetListener);

        // isCustomMusic was cleared earlier in this method, so the bundled track is copied here.
        // The thread resumes playback with music once the copy has finished.
        if (initLoader.isCustomMusic) {
            playbackTask.resumePlayback();

        } else {
            new MusicCopyThread().start();
        }
        // Starts the preview ticks at once; until musicData is set, prepareMusic creates no
        // player, so the preview runs silent at first.
        playbackTask.resumePlayback();
        // Stored with a trailing slash, because startVideoExport appends /image/d%d.png to it for
        // the overlay frames.
        initLoader.themeFolder = StorageUtils.getBgDir(this).getAbsolutePath().toString()
                + "/theme6" + "/";

        findViewById(R.id.imageButtonAddImages).setOnClickListener(this);
        findViewById(R.id.myView3).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.imageButtonAddMusic).setOnClickListener(this);
        findViewById(R.id.imageButtonDuration).setOnClickListener(this);
        findViewById(R.id.imgBackViews).setOnClickListener(this);
        findViewById(R.id.imageButtonEditImages).setOnClickListener(this);


        // Each tap on the image strip recomputes the seek bar maximum from the current frame
        // count.
        timeAdapter.listener = new FrameChangeListener();
        try {
            if (bottomSheet != null) {
                // The sheet starts hidden; any exception from the behavior is ignored.
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {
        }

        progressLayout = findViewById(R.id.lin_progressview);
        // The progress area stays hidden until startVideoExport shows it.
        progressLayout.setVisibility(View.GONE);
        downloadLoaderView = findViewById(R.id.download_loader_view);
        try {

            // Ads are requested only when AppState reports internet capability; otherwise the ad
            // container is collapsed.
            if (AppState.hasInternetCapability(getApplicationContext())) {
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }
                });
                ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration(-1, -1, null, testDeviceIds));
                adContainer = findViewById(R.id.ad_view_container);
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getMetrics(metrics);
                // The container width in pixels is turned into dp for the ad size. If the
                // container has not been laid out yet, the screen width is used: 1080 px at
                // density 2.75 gives 392 dp.
                float density = metrics.density;
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0.0f) {
                    adWidthPixels = metrics.widthPixels;
                }
                d.f.b.b.a.g_2 adSize = d.f.b.b.a.g_2.a(VideoScreenShowSingle.this, (int) (adWidthPixels / density));
                loadBannerAd(adSize);
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                d.f.b.b.a.t.a_2.a_3 builder = new d.f.b.b.a.t.a_2.a_3();
                d.f.b.b.a.t.a_2 adRequest = new d.f.b.b.a.t.a_2(builder);
                // Requests the ad named by the smart_interstitial_ads resource, with
                // ShowSingleLoadCallback receiving the result.
                d.f.b.b.a.t.c_2.d(VideoScreenShowSingle.this,

                        getResources().getString(R.string.smart_interstitial_ads),
                        adRequest, new ShowSingleLoadCallback(VideoScreenShowSingle.this));
            } else {
                adContainer = findViewById(R.id.ad_view_container);
                // Without internet the ad container height is set to 0, so it takes up no space.
                adContainer.getLayoutParams().height = 0;

            }
        } catch (Exception e) {
        }
    }


    /**
     * Builds the banner view with the smart_banner_ads unit and the given size, places it in
     * adContainer and sends it a request.
     */
    public final void loadBannerAd(d.f.b.b.a.g_2 adSize) {
        bannerAd = new d.f.b.b.a.t.b_2(this);

        bannerAd.setAdUnitId(getResources().getString(R.string.smart_banner_ads));

        bannerAd.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

        // Clearing the container first means repeated calls never stack banners.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        bannerAd.setAdSizes(adSize);

        j1 builder = new j1();
        builder.d.add("YOUR_TEST_DEVICE_ID");
        k1 adRequest1 = new k1(builder);
        d.f.b.b.a.t.b_2 adView = bannerAd;
        adView.a.d(adRequest1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initLoader.isEditing = false;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 103:
                    // Returning from the arrange screen takes the first selected photo and
                    // restarts playback from frame 0, still paused.
                    takeFirstPhoto();
                    playbackTask.restartPlayback();

                    // The effect service is restarted only when it has finished or is no longer
                    // running, with its render state reset so every image is rendered again.
                    if (EffectService.isFinished
                            || !InitLoader.isServiceRunning(initLoader, EffectService.class)) {
                        InitLoader.isRenderStopped = false;
                        initLoader.renderedImages.clear();
                        initLoader.minChangedIndex = Integer.MAX_VALUE;
                        Intent intent = new Intent(getApplicationContext(), EffectService.class);
                        intent.putExtra("selected_theme", initLoader.getSelectedTheme());
                        startService(intent);
                    }
                    // The timeline is rewound and its labels recomputed, because the frame list or
                    // timing may have changed.
                    currentFrame = 0;
                    seekBar.setProgress(0);
                    int seconds = (int) (secondsPerFrame * (imagePaths.size() - 1));
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    seekBar.setMax((30 * imagePaths.size()) - 30);
                    endTimeText.setText(String.format("%02d:%02d", minutes, seconds));
                    break;
                case 101:
                    // A cut track was chosen. prepareMusic loads musicData into a new looping
                    // player before playback resumes from frame 0.
                    initLoader.isCustomMusic = true;
                    currentFrame = 0;
                    this.prepareMusic();
                    playbackTask.resumePlayback();
                    break;
                case 102:
                    // The selection counts as changed when its first photo is not the one shown.
                    boolean frameUpdated = takeFirstPhoto();
                    // A changed photo stops current rendering and the running service.
                    if (frameUpdated) {
                        InitLoader.isRenderStopped = true;
                    }
                    if (frameUpdated) {
                        stopService(new Intent(getApplicationContext(), EffectService.class));
                        playbackTask.restartPlayback();

                        // The service is started again one second after stopService, through
                        // RestartServiceTask, which also resets the render state.
                        seekBar.postDelayed(new RestartServiceTask(), 1000);
                        int seconds1 = (int) (secondsPerFrame * (imagePaths.size() - 1));
                        int minutes1 = seconds1 / 60;
                        seconds1 = seconds1 % 60;
                        seekBar.setMax((30 * imagePaths.size()) - 30);
                        endTimeText.setText(String.format("%02d:%02d", minutes1, seconds1));
                    } else if (EffectService.isFinished) {
                        InitLoader.isRenderStopped = false;
                        initLoader.renderedImages.clear();
                        initLoader.minChangedIndex = Integer.MAX_VALUE;
                        Intent intent = new Intent(getApplicationContext(), EffectService.class);
                        intent.putExtra("selected_theme", initLoader.getSelectedTheme());
                        startService(intent);
                        currentFrame = ZERO_INDEX;
                        seekBar.setProgress(ZERO_INDEX);
                        int seconds1 = (int) (secondsPerFrame * (imagePaths.size() - 1));
                        int minutes1 = seconds1 / 60;
                        seconds1 = seconds1 % 60;
                        seekBar.setMax((30 * imagePaths.size()) - 30);
                        endTimeText.setText(String.format("%02d:%02d", minutes1, seconds1));
                    } else {
                        // Nothing to re-render, so only the seek bar range and end label are
                        // refreshed.
                        int seconds1 = (int) (secondsPerFrame * (imagePaths.size() - 1));
                        int minutes1 = seconds1 / 60;
                        seconds1 = seconds1 % 60;
                        seekBar.setMax((30 * imagePaths.size()) - 30);
                        endTimeText.setText(String.format("%02d:%02d", minutes1, seconds1));
                    }
                    break;
            }
        }
    }

    /**
     * The previewed and exported photo is the first of the selection: after the picker (102) or the
     * arrange screen (103) it takes that one. True when it changed.
     */
    public boolean takeFirstPhoto() {
        // An empty selection keeps the current photo and reports no change.
        if (initLoader.selectedImages.isEmpty() || initLoader.selectedImages.get(0).imagePath.equals(imagePath)) {
            return false;
        }
        imagePath = initLoader.selectedImages.get(0).imagePath;
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is refused while an export is running, that is, while the progress area is visible.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(getApplicationContext(), "Do not close this screen until video have been saved.", Toast.LENGTH_SHORT).show();

        } else {
            // An open sheet is closed first, and that uses up this back press.
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                return;
            }
            if (editorLayout.getVisibility() == View.VISIBLE) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this, R.style.Theme_MovieMaker_AlertDialog);
                builder.setMessage("Are you sure want to go back ?");
                NoOpClickListener noListener = new NoOpClickListener();
                // The positive button is labelled No and does nothing; the negative button,
                // labelled Yes, leaves through ConfirmExitListener.
                builder.setPositiveButton("No", noListener);
                ConfirmExitListener yesListener = new ConfirmExitListener();
                builder.setNegativeButton("Yes", yesListener);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                // When the editor area is hidden, back shows it again instead of leaving.
                editorLayout.setVisibility(View.VISIBLE);
                initLoader.isEditing = false;
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_menu_4, menu);
        optionsMenu = menu;

        // The deleteall entry of the shared menu layout is never offered on this screen.
        optionsMenu.removeItem(R.id.deleteall);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening the picker stops current rendering. With FLAG_ACTIVITY_NO_HISTORY the picker
            // is not kept in the back stack, and its result returns as request 102.
            case R.id.imageButtonAddImages:
                previewPanel.setVisibility(View.GONE);
                InitLoader.isRenderStopped = true;
                initLoader.isEditing = true;
                Intent newActivityIntent = new Intent(this, VideoScreenSelectImage.class);
                newActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                newActivityIntent.putExtra("extra_from_preview", true);
                startActivityForResult(newActivityIntent, 102);
                break;
            case R.id.imageButtonAddMusic:
                previewPanel.setVisibility(View.GONE);
                // The music cutter reports back as request 101, and the sheet is expanded as it
                // starts.
                Intent newActivityIntent1 = new Intent(this, VideoScreenCutMp3.class);
                startActivityForResult(newActivityIntent1, 101);
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.imageButtonDuration:
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.imageButtonEditImages:
                previewPanel.setVisibility(View.GONE);
                initLoader.isEditing = true;
                // Playback is paused before the arrange screen opens; its result comes back as
                // 103.
                playbackTask.pausePlayback();
                Intent newActivityIntent2 = new Intent(this, VideoScreenArrangeImage.class);
                newActivityIntent2.putExtra("extra_from_preview", true);
                startActivityForResult(newActivityIntent2, 103);
                break;
            case R.id.myView3:
                // The preview surface toggles play and pause according to the controller's
                // isPaused flag.
                PlaybackController playPause = playbackTask;
                if (playbackTask.isPaused) {
                    playPause.resumePlayback();
                } else {
                    playPause.pausePlayback();
                }
                break;

            case R.id.imgBackViews:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeeking = false;
    }

    @Override
    public void onProgressChanged(SeekBar p1, int progress, boolean isManual) {
        // Every progress change, including those made by advancePreview, copies the progress into
        // currentFrame.
        currentFrame = progress;
        if (isSeeking) {
            // While dragging, the thumb is held at or below the secondary progress, which
            // advancePreview sets to the frame count. With ten frames, a drag to 40 snaps back to
            // 10.
            p1.setProgress(Math.min(progress,
                    p1.getSecondaryProgress()));
            advancePreview();
            if (mediaPlayer != null) {
                try {
                    // The frame is turned into milliseconds and wrapped by the track length. Frame
                    // 15 at 2.0 gives 15/30 × 2 × 1000 = 1000 ms; on a 6000 ms track, 240000 ms
                    // would wrap to 0.
                    mediaPlayer.seekTo((int) (
                            currentFrame / 30.0f
                                    * secondsPerFrame
                                    * 1000.0f) % mediaPlayer.getDuration());

                } catch (IllegalStateException e) {
                    // A player that has been released or is in the wrong state throws here; the
                    // error is logged and the drag carries on.
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Synchronized because both the tick and the seek listener call it. Once the counter reaches
     * the seek bar maximum, everything restarts from frame 0 and playback is left paused.
     */
    public final synchronized void advancePreview() {
        try {
            if (currentFrame >= seekBar.getMax()) {
                currentFrame = ZERO_INDEX;
                currentFrame = ZERO_INDEX;
                playbackTask.restartPlayback();
            } else {
                // The first frame past 0 hides the preview panel and starts the music if it is not
                // already playing.
                if (currentFrame > 0
                        && previewPanel.getVisibility() == View.VISIBLE) {
                    previewPanel.setVisibility(View.GONE);
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        isPlayerPrepared = true;
                    }
                }
                // The secondary progress is reset on every tick to the frame count, the limit
                // onProgressChanged clamps drags to.
                seekBar.setSecondaryProgress(imagePaths.size());
                if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                    // The photo is loaded again on every tick, with a fresh signature so the file
                    // is reread.
                    RequestBuilder<Bitmap> request = mainRequests.asBitmap();
                    request.load(Uri.parse("file://" + imagePath).toString());
                    request.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), ZERO_INDEX)).diskCacheStrategy(DiskCacheStrategy.DATA).into(new PreviewBitmapTarget());
                    // The counter is folded into the frame range before use. With ten frames, a
                    // seek value of 23 selects d3.png.
                    currentFrame %= imagePaths.size();
                    RequestBuilder<Bitmap> request2 = thumbRequests.asBitmap();
                    request2.load(Uri.fromFile(new File(imagePaths.get(currentFrame).toString())));
                    request2.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), ZERO_INDEX)).diskCacheStrategy(DiskCacheStrategy.DATA).into(new ThemeFrameTarget());
                    // The counter moves to the next frame and wraps after the last: with ten
                    // frames, 9 becomes 10 and then 0.
                    ++currentFrame;
                    if (currentFrame == imagePaths.size()) {
                        currentFrame = ZERO_INDEX;
                    }
                    if (!isSeeking)
                        seekBar.setProgress(currentFrame);

                    // The elapsed label treats the counter as 30 steps per frame: counter 15 at
                    // 2.0 gives 1 second, 00:01.
                    int seconds = (int) ((1 * (float) currentFrame / 30) * secondsPerFrame);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    startTimeText.setText(String.format("%02d:%02d", minutes, seconds));
                    int seconds1 = (int) (secondsPerFrame * (imagePaths.size() - 1));
                    int minutes1 = seconds1 / 60;
                    seconds1 = seconds1 % 60;
                    endTimeText.setText(String.format("%02d:%02d", minutes1, seconds1));
                }
            }
        } catch (Exception e) {
            // Any failure in a tick replaces both Glide request managers, and later ticks use the
            // new ones.
            mainRequests = Glide.with(VideoScreenShowSingle.this);

            thumbRequests = Glide.with(VideoScreenShowSingle.this);
        }
    }

    /**
     * Does nothing until musicData is set by the copy thread or the music screen. The new player
     * loops, so short tracks repeat under longer previews.
     */
    public final void prepareMusic() {
        if (initLoader.musicData != null) {
            // The player it replaces is released, so only one native player is held.
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(VideoScreenShowSingle.this, Uri.parse(initLoader.musicData.path));
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.prepare();
                // Set only when prepare() returns; the IllegalStateException and IOException cases
                // are logged and leave the flag as it was.
                isPlayerPrepared = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Started from the save dialog after frameCount is set. It removes the save and music menu
     * items so neither can be used during the export, pauses the preview and shows the progress
     * area.
     */
    public static void startVideoExport(VideoScreenShowSingle context) {
        context.optionsMenu.removeItem(R.id.saves);
        context.optionsMenu.removeItem(R.id.musics);
        context.playbackTask.pausePlayback();
        context.frameLayout.setVisibility(View.GONE);
        context.progressLayout = context.findViewById(R.id.lin_progressview);
        context.progressLayout.setVisibility(View.VISIBLE);
        try {
            // During the export the banner receives its a() call, and a native ad is requested for
            // the progress screen when internet is available.
            if (context.bannerAd != null) {
                context.bannerAd.a();
            }
            if (AppState.hasInternetCapability(context.getApplicationContext())) {

                MobileAds.initialize(context, new ShowSingleInterstitialListener(context));
                context.loadNativeAd();

            }
        } catch (Exception e) {
        }
        // The save animation repeats until something else hides it.
        context.downloadLoaderView.setAnimation(R.raw.save_dwn);
        context.downloadLoaderView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        context.downloadLoaderView.setVisibility(View.VISIBLE);
        context.downloadLoaderView.playAnimation();
        context.downloadLoaderView.setRepeatCount(ObjectAnimator.INFINITE);

        // The output folder is created first so the mp4 can be written there.
        StorageUtils.ensureDir(StorageUtils.rootDir.getAbsolutePath());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        // The name holds a timestamp formatted in the English locale, so month abbreviations are
        // the same on every device.
        File tempOutPutFile = new File(StorageUtils.rootDir.getAbsolutePath(),
                "SinglePhoto_"
                        + simpleDateFormat.format(new Date()) + ".mp4");
        context.outputPath = tempOutPutFile.getAbsolutePath();

        // Export length in seconds is secondsPerFrame times frameCount, minus one. At 2.0 s, the
        // 8, 15 and 23 chosen in the save dialog give 15, 29 and 45 seconds.
        context.videoDuration = (context.secondsPerFrame * context.initLoader.frameCount) - 1;

        context.audioListFile = new File(StorageUtils.getTempAudioDir(context), "audio.txt");
        context.audioMp3File = new File(StorageUtils.getTempAudioDir(context), "audio.mp3");
        // Both files are deleted because the list below is appended to; without this, lines from
        // an earlier export would add to the length.
        context.audioMp3File.delete();
        context.audioListFile.delete();

        int i = 0;
        do {

            String path1 = context.initLoader.musicData.path;
            String logoString = String.format("file '%s'", path1);
            File file;
            file = new File(StorageUtils.getTempAudioDir(context), "audio.txt");
            // The temp audio directory is created on every pass if it is missing, so creating and
            // writing the list works the first time.
            if (!StorageUtils.getTempAudioDir(context).exists()) {
                StorageUtils.getTempAudioDir(context).mkdirs();
            }

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {

                // Opened in append mode and closed on each pass, so every line is flushed as soon
                // as it is written.
                BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
                buf.append(logoString);
                buf.newLine();
                buf.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (context.videoDuration * 1000 <= context.initLoader.musicData.duration * i) {
                break;
            }
            i++;

        } while (i <= 101);
        // The %d is filled with 0, 1, 2 and so on, matching the d0.png, d1.png names the frame
        // list uses.
        String concatImg = context.initLoader.themeFolder + "/image/d%d.png";

        // The concat demuxer joins the listed copies into audio.mp3; -safe 0 allows the absolute
        // paths in the list and -c copy joins them without re-encoding.
        context.concatCommand = "-f concat -safe 0 -i " + context.audioListFile.getAbsolutePath()
                + " -c copy -preset ultrafast -ac 2 " + context.audioMp3File.getAbsolutePath();

        // Built here but not run by this method; only concatCommand is executed below. The
        // numbered theme frames are laid over the photo at 0:0. The frame rate is 30 /
        // secondsPerFrame, so 15 fps at 2.0, and -t trims the result to videoDuration.
        context.overlayCommand = "-i " + context.imagePath + " -loop 1 -i " + concatImg +
                " -i " + context.audioMp3File.getAbsolutePath() +
                " -filter_complex overlay=0:0" +
                " -strict experimental -r " + (30.0f / context.secondsPerFrame) + " -t " +
                context.videoDuration + " -c:v libx264 -preset ultrafast -pix_fmt yuv420p -ac 2 " + context.outputPath;

        // Runs the audio concat; ShowSingleShareCallback receives the result.
        VideoHandle.EpEditor.execCmd(context.concatCommand, 0L, new ShowSingleShareCallback(context));
    }

    /**
     * Builds a native ad request for the NativeAdvance_Video unit, shows the loaded ad in
     * fl_adplaceholder, and reports load failures in a toast.
     */
    public final void loadNativeAd() {
        e_2.a_2 builder = new e_2.a_2(this, getResources().getString(R.string.NativeAdvance_Video));

        builder.b(new d.f.b.b.a.c0.b_2.c_2() {
            @Override
            public void a(d.f.b.b.a.c0.b_2 loadedAd) {
                // An ad that arrives after the activity is finishing, destroyed or changing
                // configuration is not shown and only gets its a() call.
                if (!isDestroyed() && !isFinishing() && !isChangingConfigurations()) {
                    // The ad shown before gets its a() call before the new one takes its place.
                    if (nativeAd != null) {
                        nativeAd.a();
                    }
                    nativeAd = loadedAd;
                    FrameLayout placeholder = findViewById(R.id.fl_adplaceholder);
                    NativeAdView adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_unified_275, null);
                    TextHelper.registerMediaAndTextViews(adView,
                            (MediaView) adView.findViewById(R.id.ad_media),
                            R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                    TextHelper.registerIconPriceStarsStoreViews(adView,
                            R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);
                    if (TextHelper.bodyOf(loadedAd,
                            TextHelper.bindHeadline(loadedAd,
                                    (TextView) TextHelper.registerAdvertiserView(adView, R.id.ad_advertiser),
                                    adView)) == null) {
                        // A missing body is set to INVISIBLE, so it still keeps its space in the
                        // layout.
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) TextHelper.showBodyView(adView, 0)).setText(loadedAd.c());
                    }
                    if (loadedAd.d() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        ((Button) TextHelper.showCallToActionView(adView, 0)).setText(loadedAd.d());
                    }
                    kg adImpl = (kg) loadedAd;
                    if (adImpl.c == null) {
                        // A missing icon is set to GONE, so unlike the other parts it gives up its
                        // space.
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        TextHelper.showIcon((ImageView) adView.getIconView(), adImpl.c.b, adView, 0);
                    }
                    if (loadedAd.g() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) TextHelper.showPriceView(adView, 0)).setText(loadedAd.g());
                    }
                    if (loadedAd.i() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) TextHelper.showStoreView(adView, 0)).setText(loadedAd.i());
                    }
                    if (loadedAd.h() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        TextHelper.showStarRating(loadedAd, (RatingBar) adView.getStarRatingView(), adView, 0);
                    }
                    if (loadedAd.b() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        TextHelper.showAdvertiser(loadedAd, (TextView) adView.getAdvertiserView(), adView, 0);
                    }
                    adView.setNativeAd(loadedAd);
                    d.f.b.b.a.r videoController = ((v1) loadedAd.f()).a();
                    if (videoController.a()) {
                        videoController.b(new ShowSingleEmptyAdCallback(VideoScreenShowSingle.this));
                    }
                    // The placeholder is emptied first so only the newest ad view is in it.
                    placeholder.removeAllViews();
                    placeholder.addView(adView);
                    return;
                }
                loadedAd.a();
            }
        });
        d.f.b.b.a.s.a_2 videoOptionsBuilder = new d.f.b.b.a.s.a_2();
        videoOptionsBuilder.a = true;
        d.f.b.b.a.s videoOptions = new d.f.b.b.a.s(videoOptionsBuilder);

        try {
            builder.b.M2(new i5(4, false, -1, false, 1,
                    new l2(videoOptions),
                    false, 0));
        } catch (RemoteException e) {
            d.f.b.b.a.x.a_2.T2("Failed to specify native ad options", e);
        }

        // On failure a toast shows the domain, code and message of the error object.
        builder.c(new d.f.b.b.a.c_2() {
            @Override
            public void c(d.f.b.b.a.m i) {
                String error =
                        String.format(
                                "domain: %s, code: %d, message: %s", i.c, i.a, i.b);
                Toast.makeText(VideoScreenShowSingle.this, "Failed to load native ad: "
                        + error, Toast.LENGTH_SHORT).show();
            }
        });
        e_2 adLoader = builder.a();

        j1 builder1 = new j1();
        builder1.d.add("YOUR_TEST_DEVICE_ID");
        k1 adRequest = new k1(builder1);
        adLoader.a(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle Menus selected Menu item

        switch (item.getItemId()) {
            // Same as the music button: the cutter's result returns as request 101.
            case R.id.musics:
                previewPanel.setVisibility(View.GONE);
                Intent intent = new Intent(this, VideoScreenCutMp3.class);
                startActivityForResult(intent, 101);
                break;


            case R.id.saves:

                // A title-less dialog with a transparent background offers three lengths. Each
                // sets frameCount and exports, but only once isPlayerPrepared is true.
                final Dialog dialog = new Dialog(VideoScreenShowSingle.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.video_dialog_time);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView Watermark = (TextView) dialog.findViewById(R.id.time15);
                Watermark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Before music is ready the dialog closes with a wait message, and nothing
                        // is exported.
                        if (isPlayerPrepared) {
                            dialog.dismiss();
                            initLoader.frameCount = 8.0f;
                            startVideoExport(VideoScreenShowSingle.this);

                        } else {
                            dialog.dismiss();
                            Toast.makeText(VideoScreenShowSingle.this, "Please wait...Preview loading", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
                TextView w30s = (TextView) dialog.findViewById(R.id.time30);
                w30s.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (isPlayerPrepared) {
                            dialog.dismiss();
                            initLoader.frameCount = 15.0f;
                            startVideoExport(VideoScreenShowSingle.this);

                        } else {
                            dialog.dismiss();
                            Toast.makeText(VideoScreenShowSingle.this, "Please wait...Preview loading", Toast.LENGTH_SHORT).show();

                        }

                    }
                });

                TextView w45s = (TextView) dialog.findViewById(R.id.time45);
                w45s.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isPlayerPrepared) {
                            dialog.dismiss();
                            initLoader.frameCount = 23.0f;
                            startVideoExport(VideoScreenShowSingle.this);

                        } else {
                            dialog.dismiss();
                            Toast.makeText(VideoScreenShowSingle.this, "Please wait...Preview loading", Toast.LENGTH_SHORT).show();

                        }

                    }
                });

                dialog.show();
                break;

        }

        // The superclass still sees every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Ads get their a() call first, and any exception there is ignored, so the handler and player
     * cleanup below always runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (bannerAd != null)
                bannerAd.a();
            if (nativeAd != null)
                nativeAd.a();
        } catch (Exception e) {
        }
        // The preview tick is taken off the handler, so none reaches the released player.
        handler.removeCallbacks(playbackTask);
        // Releasing the player frees its native resources.
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            if (bannerAd != null)
                bannerAd.b();
        } catch (Exception e) {
        }

        super.onPause();

        // Setting isPaused stops the reposting. A tick already queued still runs once and advances
        // one frame, then posts no more.
        this.playbackTask.pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The banner gets its c() call on resume; playback does not restart by itself and
            // waits for the play control.
            if (bannerAd != null)
                bannerAd.c();
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the frame picker adapter each time the activity comes back, and reloads the frame
     * list if another screen changed the theme.
     */
    @Override
    public void onRestart() {
        try {
            if (framesRecycler != null) {
                // The view is looked up again only when the field already holds a view; a null
                // field is left as it is.
                framesRecycler = findViewById(R.id.RecyclerViewFrames);
            }

            frameAdapter = new ImagePickerAdapter(VideoScreenShowSingle.this);
            GridLayoutManager layoutManager = new GridLayoutManager(this,
                    1, RecyclerView.HORIZONTAL, false);
            framesRecycler.setLayoutManager(layoutManager);

            framesRecycler.setItemAnimator
                    (new DefaultItemAnimator());
            framesRecycler.setAdapter(frameAdapter);

        } catch (Exception e) {
        }

        try {

            // The flag is cleared before reloading, so the frames are reloaded once per theme
            // change.
            if (InitLoader.isThemeChanged) {
                InitLoader.isThemeChanged = false;
                if (InitLoader.themePath != null) {
                    // themePath is joined to image with no separator added, so it must end with
                    // one, like the themeFolder set in onCreate.
                    String path1 = InitLoader.themePath + "image";

                    imagePaths = new ArrayList<>();
                    imageDir = new File(path1);
                    File[] files = imageDir.listFiles();

                    for (int i = 0; i < files.length; i++) {
                        imagePaths.add(path1 + "/d" + i + ".png");
                    }
                    RequestBuilder<Bitmap> request2 = thumbRequests.asBitmap();
                    // The fifth frame is shown, or the last one when there are fewer than five.
                    request2.load(Uri.fromFile(new File(imagePaths.get(Math.min(4, files.length - 1)).toString())));
                    request2.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), ZERO_INDEX)).diskCacheStrategy(DiskCacheStrategy.DATA).into(new ThemeFrameTarget());
                    currentFrame = ZERO_INDEX;
                    isReady = true;

                    Log.d("Files", "Size: " + InitLoader.themePath);

                    // Later exports take their overlay frames from the new theme through
                    // themeFolder.
                    initLoader.themeFolder = InitLoader.themePath;
                }
            }

        } catch (Exception e) {
        }
        super.onRestart();
    }

    /**
     * Posted to the UI thread by MusicCopyThread so the player is created and playback restarted
     * there.
     */
    public class ResumePlaybackTask implements Runnable {

        @Override
        public void run() {
            prepareMusic();
            playbackTask.resumePlayback();
        }

    }

    public class NoOpClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }

    }

    /**
     * Confirms leaving: render state is cleared and stopped, notification 1001 is cancelled and
     * the activity finishes.
     */
    public class ConfirmExitListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            initLoader.renderedImages.clear();
            InitLoader.isRenderStopped = true;
            NotificationManager manager
                    = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            manager.cancel(1001);
            previewPanel.setVisibility(View.GONE);
            InitLoader.isRenderStopped = true;
            finish();
        }

    }

    /**
     * Copies the bundled song_1 resource to temp.mp3 in the music directory off the main thread,
     * reads its length and stores it as the default musicData.
     */
    public class MusicCopyThread extends Thread {

        @Override
        public void run() {
            try {


                StorageUtils.getMusicDir(VideoScreenShowSingle.this).mkdirs();

                File outFile = new File(StorageUtils.getMusicDir(VideoScreenShowSingle.this), "temp.mp3");
                if (outFile.exists()) {
                    // An earlier temp.mp3 is removed first so the new copy starts from an empty
                    // file.
                    StorageUtils.deleteRecursive(outFile);
                }
                InputStream inputStream = getResources().openRawResource(R.raw.song_1);
                FileOutputStream outputStream = new FileOutputStream(outFile);
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1 KB chunks; read returns -1 at the end of the stream, which ends the
                // loop.
                while ((len = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, len);
                }
                inputStream.close();
                outputStream.close();
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(outFile.getAbsolutePath());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
                AudioClipInfo info = new AudioClipInfo();
                info.path = outFile.getAbsolutePath();
                // prepare() above is synchronous, so the length can be read right away.
                info.duration = player.getDuration();
                player.release();

                // Marks the track as the bundled default rather than a user choice.
                initLoader.isCustomMusic = false;
                initLoader.musicData = info;

            } catch (Exception ignore) {
            }
            // Posted even when the copy failed, so the preview is resumed either way; prepareMusic
            // then does nothing if musicData was never set.
            VideoScreenShowSingle.this.runOnUiThread(new ResumePlaybackTask());
        }


    }

    /**
     * Scans one file after connecting, then disconnects once the scan reports back; the
     * constructor starts the connection.
     */
    public final class MediaScanner implements
            MediaScannerConnection.MediaScannerConnectionClient {

        public MediaScannerConnection mediaScannerConnection;
        public String filePath;

        public MediaScanner(Context context, File file) {
            filePath = file.getAbsolutePath();
            mediaScannerConnection = new MediaScannerConnection(context, this);
            mediaScannerConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            mediaScannerConnection.scanFile(filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mediaScannerConnection.disconnect();
        }

    }

    /**
     * Receives a theme frame bitmap and shows it in previewImage, the overlay layer.
     */
    public class ThemeFrameTarget extends SimpleTarget<Bitmap> {

        public ThemeFrameTarget() {
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            int size = AppState.sessionCount;
            // Scaled to the square side used for the preview area, with filtering off.
            Bitmap bitmap = Bitmap.createScaledBitmap(resource, size, size, false);
            previewImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Receives the photo bitmap for previewImageView, scaled to the same square as the overlay.
     */
    public class PreviewBitmapTarget extends SimpleTarget<Bitmap> {

        public PreviewBitmapTarget() {
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            int size = AppState.sessionCount;
            Bitmap bitmap = Bitmap.createScaledBitmap(resource, size, size, false);
            previewImageView.setImageBitmap(bitmap);
        }

    }

    /**
     * The repeating preview tick: each run advances one frame and, unless paused, posts itself
     * again.
     */
    public class PlaybackController implements Runnable {

        public boolean isPaused = false;

        @Override
        public void run() {
            advancePreview();

            if (!isPaused) {
                // The delay is secondsPerFrame × 50 ms: 100 ms at 2.0 and 200 ms at 4.0, with 30
                // steps per frame on the seek bar.
                handler.postDelayed(playbackTask,
                        Math.round(secondsPerFrame * 50));
            }
        }

        public void pausePlayback() {

            // Setting isPaused makes run stop reposting. The play control then fades in over 500
            // ms and stays visible through fillAfter.
            isPaused = true;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);

            fadeInAnimation.setDuration(500);
            fadeInAnimation.setFillAfter(true);
            playPauseButton.startAnimation(fadeInAnimation);
            fadeInAnimation.setAnimationListener(new FadeInListener());
        }

        public void resumePlayback() {

            isPaused = false;

            // Music starts only when the preview panel is already hidden; otherwise advancePreview
            // starts it at the first frame past 0.
            if (previewPanel.getVisibility() != View.VISIBLE) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    isPlayerPrepared = true;
                }
            }
            // A resume replaces any tick still pending, so only one chain of ticks runs. It also
            // starts the effect service with the selected theme and hides the sheet if expanded.
            handler.removeCallbacks(playbackTask);
            handler.postDelayed(playbackTask,
                    Math.round(secondsPerFrame * 50));

            AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
            fadeOutAnimation.setDuration(500);
            fadeOutAnimation.setFillAfter(true);
            fadeOutAnimation.setAnimationListener(new FadeOutListener());
            // The play control fades out over 500 ms and is set INVISIBLE at the end through
            // FadeOutListener.
            playPauseButton.startAnimation(fadeOutAnimation);

            initLoader.isEditing = false;
            Intent intent1 = new Intent(getApplicationContext(), EffectService.class);
            intent1.putExtra("selected_theme", initLoader.getSelectedTheme());
            startService(intent1);
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }

        /**
         * Rewinds to frame 0 and rebuilds the player through prepareMusic. Playback is left paused
         * until something resumes it.
         */
        public void restartPlayback() {
            pausePlayback();
            currentFrame = 0;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            prepareMusic();
            seekBar.setProgress(currentFrame);
        }

        /**
         * Keeps the control visible while it fades and hides it once the fade ends, so it cannot
         * be seen after fading out.
         */
        public class FadeOutListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(
                    Animation animation) {
                playPauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(
                    Animation animation) {
                playPauseButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        }

        /**
         * Makes the control visible as it fades in; the end state comes from fillAfter.
         */
        public class FadeInListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(
                    Animation animation) {
                playPauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(
                    Animation animation) {
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }

    }

    /**
     * Resets the render state so every image is rendered again, then starts the effect service
     * with the selected theme.
     */
    public class RestartServiceTask implements Runnable {

        @Override
        public void run() {
            InitLoader.isRenderStopped = false;
            initLoader.renderedImages.clear();
            initLoader.minChangedIndex = Integer.MAX_VALUE;
            Intent intent = new Intent(getApplicationContext(), EffectService.class);
            intent.putExtra("selected_theme", initLoader.getSelectedTheme());

            startService(intent);
        }

    }

    /**
     * Keeps the seek bar range in step with the frame list after a strip tap; the max is 30 ×
     * (frames − 1).
     */
    public class FrameChangeListener implements ItemClickListener<Object> {

        @Override
        public void onItemClick(View view, Object obj) {
            seekBar.setMax((30 * imagePaths.size()) - 30);
        }

    }

    /**
     * One row per value in speeds, with the row matching the current secondsPerFrame checked.
     */
    public class TimeAdapter extends RecyclerView.Adapter<TimeViewHolder> {

        public final VideoScreenShowSingle owner = VideoScreenShowSingle.this;

        @Override
        public TimeViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new TimeViewHolder(layoutInflater
                    .inflate(R.layout.video_item_time, parent, false));
        }

        @Override
        public void onBindViewHolder(TimeViewHolder holder, int position) {
            float speedValue = VideoScreenShowSingle.this.speeds[position];
            // Labels show one decimal, for example 2.5 Second.
            holder.checkedTextView.setText(String.format("%.1f Second", speedValue));
            // The exact float comparison works because the default 2.0 and every choice come from
            // the same literal values as this array.
            holder.checkedTextView.setChecked(speedValue == secondsPerFrame);
            // Each row gets a SingleSeekClickListener holding this adapter and the row's value.
            holder.checkedTextView.setOnClickListener(new SingleSeekClickListener(TimeAdapter.this, speedValue));
        }

        @Override
        public int getItemCount() {
            return speeds.length;
        }

    }

    /**
     * Holds the CheckedTextView with the standard android.R.id.text1 id from video_item_time.
     */
    public class TimeViewHolder extends RecyclerView.ViewHolder {

        public CheckedTextView checkedTextView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            checkedTextView = itemView
                    .findViewById(android.R.id.text1);
        }

    }

}

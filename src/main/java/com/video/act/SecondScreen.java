/*
 * Shows a picker of video templates and turns a chosen template plus a user photo into input for
 * VideoPreview. TemplateLoader parses the template list from a bundled asset on a background
 * thread, and showTemplates binds it to a two-column grid under category tabs. ExoPlayer plays a
 * template clip while a bottom sheet offers a Use button. Use either returns the chosen template
 * to the caller, when InitLoader.replaceVideo is set, or opens a photo picker. The returned photo
 * is decoded, its foreground is cut out with the HMS ML Kit segmentation analyzer and cropped, and
 * VideoPreview is started with the template's video fields. Template loading, the Use button, the
 * banner and the root Back action all depend on AppState's network check, and many steps sit in
 * try blocks that discard any exception.
 */
package com.video.act;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.image.album.PhotoSelectionActivity;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.activity.VideoScreenSlash;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.audio.editor.AppState;
import app.util.AppUtils;

import d.f.b.b.a.t.b_2;
import d.f.b.b.e.a.j1;
import d.f.b.b.e.a.k1;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ExoPlayer listener, to switch the loading and replay overlays, and as the click
 * listener for the sheet's buttons.
 */
public class SecondScreen extends AppCompatActivity implements Player.EventListener, View.OnClickListener {
    /**
     * Bundle keys written by onSaveInstanceState for the selected photo Uri and the preview size
     * limits.
     */
    private static final String KEY_CUTCUT_URI = "KEY_CUTCUT_URI";
    private static final String KEY_CUTCUT_MAX_WIDTH = "KEY_CUTCUT_MAX_WIDTH";
    private static final String KEY_CUTCUT_MAX_HEIGHT = "KEY_CUTCUT_MAX_HEIGHT";
    /**
     * A new analyzer is made for each photo result in onActivityResult, and cancelSegmentation
     * stops it once that result is handled.
     */
    public MLImageSegmentationAnalyzer segmentAnalyzer;
    /**
     * Both limits stay null until the first photo result, which fills them from the size of
     * previewPane's parent. Later results reuse the stored values.
     */
    public Integer maxWidth;
    public Integer maxHeight;
    /**
     * Photo decoded at twice the stored limits. It is shown in previewPane and is also the frame
     * given to the segmentation analyzer.
     */
    public Bitmap previewBitmap;
    public ImageView previewPane;
    /**
     * Cropped foreground of the last segmented photo. Being static, it is held by the class rather
     * than by one activity instance.
     */
    public static Bitmap maskBitmap;
    /**
     * File Uri built from selectedPath for the last photo result, kept static like maskBitmap.
     */
    public static Uri selectedUri;
    /**
     * Path from the picker's "imgUrl" extra. It is forwarded as "Selected_Path" both in the
     * replace-video result and to VideoPreview.
     */
    public String selectedPath;
    /**
     * Controls the template sheet. This class uses state 3 (expanded) and state 5 (hidden).
     */
    public BottomSheetBehavior bottomSheetBehavior;
    public RelativeLayout replayContainer,loadingContainer;
    public Button useButton, unlockButton;
    public LinearLayout proController;
    /**
     * One dialog field serves both template loading and segmentation. Each run replaces it with a
     * new dialog.
     */
    public ProgressDialog progressDialog;
    public PlayerView playerView;
    public SimpleExoPlayer exoPlayer;
    public TemplateAdapter templateAdapter;
    public RecyclerView recyclerView;
    public TabLayout categoryTabs;

    public FrameLayout adContainer;
    public b_2 adView;
    public AlertDialog.Builder exitDialogBuilder;
    public LinearLayout bottomSheetLayout;
    public AppCompatTextView creationText;
    public ImageButton replayButton;
    /**
     * Filled with TemplateItem objects by TemplateLoader. Each load replaces the list rather than
     * appending to it.
     */
    public ArrayList<Object> templates;
    public String selectedVideoUrl;
    /**
     * Its fields become the extras sent on Use and after segmentation, so it must be non-null
     * before either step runs.
     */
    public TemplateItem selectedTemplate;
    /**
     * Static, so it receives the activity explicitly. It hides any loading dialog, then builds the
     * grid from the current templates list. Any failure leaves the grid as it was.
     */
    public static void showTemplates(SecondScreen mainActivity) {
        try {
            if(mainActivity.progressDialog.isShowing()) {
                mainActivity.progressDialog.dismiss();
            }
        } catch (Exception ignored){}
        try {
            mainActivity.recyclerView = (RecyclerView) mainActivity.findViewById(R.id.recyclerViewpixabay);
            // Two template cells per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 2);
            mainActivity.recyclerView.setLayoutManager(gridLayoutManager);
            mainActivity.recyclerView.setHasFixedSize(true);
            // Each call makes a fresh adapter over the list object held in templates at that
            // moment.
            mainActivity.templateAdapter = new TemplateAdapter(mainActivity, mainActivity.templates);
            mainActivity.recyclerView.setAdapter(mainActivity.templateAdapter);
            mainActivity.recyclerView.invalidate();
            mainActivity.templateAdapter.notifyDataSetChanged();
        }catch (Exception e){}
    }
    /**
     * Parses the template asset off the UI thread in doInBackground, then fills the grid on the UI
     * thread in onPostExecute.
     */
    public class TemplateLoader extends AsyncTask<String, String, String> {
        public JSONArray templateArray = null;
        @Override
        public void onPreExecute() {}

        @Override
        public String doInBackground(String... params) {
            try  {
                // The text read from the asset at templateDataPath goes through
                // AppUtils.templateListText before parsing. The result must be a JSON object
                // holding a "templates" array.
                JSONObject obj = new JSONObject(AppUtils.templateListText(InitLoader.readAssetText(SecondScreen.this, templateDataPath)));
                // The list is replaced before parsing starts. If a JSONException occurs, the
                // entries added before the failing one stay in the list.
                SecondScreen.this.templates = new ArrayList<>();
                templateArray = obj.getJSONArray("templates");
                // Every entry must have all nine keys read below with the right types. A missing
                // key throws and ends the loop at that entry.
                for (int i = 0; i < templateArray.length(); i++) {
                    JSONObject o = templateArray.getJSONObject(i);
                    TemplateItem template = new TemplateItem();
                    template.id = o.getInt("id");
                    template.isPro = o.getBoolean("isPro");
                    template.category = o.getString("category");
                    template.pictureId = o.getString("picture_id");
                    template.videoTiny = o.getString("video_tiny");
                    template.videoMedium = o.getString("video_medium");
                    template.videoWidthMedium = o.getInt("video_width_medium");
                    template.videoHeightMedium = o.getInt("video_height_medium");
                    template.videoSizeMedium = o.getInt("video_size_medium");
                    SecondScreen.this.templates.add(template);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is ignored; onPostExecute relies only on the templates field.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            try {
                // showTemplates already dismisses the dialog, so the check that follows finds it
                // hidden unless that first dismissal failed.
                showTemplates(SecondScreen.this);
                if (SecondScreen.this.progressDialog.isShowing()) {
                    SecondScreen.this.progressDialog.dismiss();
                }
            }catch (Exception e){}
        }
    }
    /**
     * Each name becomes one tab, used as its text, its tag and the label of its custom view.
     */
    public String categories[] = {"Popular", "City Night", "Animal", "Forest", "Retro", "Tunnel", "Galaxy", "Mountain",
            "Sci Fi", "Love", "Car", "Technology", "LoopLight", "Travel", "Ocean", "Sunset",
            "Waterfall", "Winter"};
    /**
     * Asset path read by TemplateLoader on every load.
     */
    public String templateDataPath = "Data/Love.txt";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_screen);
        this.previewPane = findViewById(R.id.previewPane);
        bottomSheetLayout =  findViewById(R.id.bottom_sheet_template_picker);
        // The sheet layout must use BottomSheetBehavior in its layout params, or from() throws
        // here, outside any try block.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        playerView = findViewById(R.id.player_template);
        replayContainer = findViewById(R.id.bs_template_replay_container);
        loadingContainer = findViewById(R.id.bs_template_loading_container);
        useButton = findViewById(R.id.bs_template_use_btn);
        creationText = findViewById(R.id.ceation);
        replayButton = findViewById(R.id.bs_template_replay_btn);
        unlockButton = findViewById(R.id.bs_template_unlock_with_ad);
        proController =  findViewById(R.id.bs_template_pro_template_controller);
        bottomSheetBehavior.setHideable(true);
        // The sheet starts hidden (state 5) and is not hideable unless setHideable(true) above has
        // run first.
        bottomSheetBehavior.setState(5);
        useButton.setOnClickListener(this);
        creationText.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
        Context context = getApplicationContext();
        // Built once with the application context and released in onDestroy. playVideo and the
        // replay button reuse this same instance.
        exoPlayer = new SimpleExoPlayer.Builder(context).build();
        playerView.setPlayer(exoPlayer);
        // Playback controls are off; the replay button and the state overlays take their place.
        playerView.setUseController(false);
        try {
            categoryTabs = (TabLayout) findViewById(R.id.tabLayout);
            for (int i = 0; i < categories.length; i++) {
                TabLayout tabLayout = categoryTabs;
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(categories[i].toString());
                tab.setTag(categories[i].toString());
                tabLayout.addTab(tab);
                // A custom view is inflated for each tab so its label uses the tab_custom_category
                // layout. The tab is fetched again by index to attach it.
                View rootView = getLayoutInflater().inflate(R.layout.tab_custom_category, null);
                tab = categoryTabs.getTabAt(i);
                TextView tv_recording = rootView.findViewById(R.id.tab);
                ((TextView) tv_recording).setText(categories[i].toString());
                if (tab != null) {
                    tab.setCustomView(rootView);
                }
            }

            // The first child of the TabLayout holds the tab views. Every tab except the last gets
            // a 20 px right margin, so 18 categories give 17 margins.
            ViewGroup vg = (ViewGroup) categoryTabs.getChildAt(0);
            for (int i = 0; i < vg.getChildCount() - 1; i++) {
                ViewGroup.MarginLayoutParams layoutparams = (ViewGroup.MarginLayoutParams) vg.getChildAt(i).getLayoutParams();
                layoutparams.rightMargin = 20;
            }
            // The listener is set before loading starts, so tab changes are handled from the first
            // load on.
            categoryTabs.setOnTabSelectedListener(new CategoryTabListener(this));
            startLoading();
        }catch (Exception e){}
        try {
            // The banner is set up only when AppState reports internet capability.
            if (AppState.hasInternetCapability(getApplicationContext())) {
                MobileAds.initialize(SecondScreen.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {
                    }
                });
                ArrayList<String> arrayList = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration(-1, -1, null, arrayList));
                adContainer = findViewById(R.id.ad_view_container);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                // Despite its name this holds the display density. The ad width in pixels divided
                // by it gives a width in dp. For example, a container that has not been laid out
                // yet has width 0, so the screen width is used: 1080 / 2.625 = 411.43, truncated
                // to 411.
                float widthPixels = outMetrics.density;
                float adWidth = (float) adContainer.getWidth();
                if (adWidth == 0) {
                    adWidth = (float) outMetrics.widthPixels;
                }
                // The dp width is passed as an int to g_2.a, and its result is handed to
                // loadBannerAd.
                d.f.b.b.a.g_2 adSize = d.f.b.b.a.g_2.a(this, (int) (adWidth / widthPixels));
                loadBannerAd(adSize);
            } else {
                // Offline, no banner is made and adView stays null, so the lifecycle methods skip
                // the ad calls. The container's height is set to 0.
                adContainer = findViewById(R.id.ad_view_container);
                ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                params.height = 0;
            }
        }catch (Exception e){}
    }


    /**
     * Shows a non-cancellable wait dialog, then starts TemplateLoader. Offline it only shows a
     * toast and loads nothing.
     */
    public final void startLoading() {
        try {
            boolean isOnline = AppState.hasInternetCapability(getApplicationContext());
            if (isOnline) {
                try {
                    progressDialog = new ProgressDialog(this, R.style.AlertDialogDanger);
                    progressDialog.setMessage("Please wait...Face detection");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                } catch (Exception e) {
                }
                try {
                    // If the first show failed silently, this tries once more before loading
                    // starts.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                }
                // A new task is made on each call, as an AsyncTask instance can run only once.
                new SecondScreen.TemplateLoader().execute();
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.internet_warning1), Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){}
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the player and its internal playback thread
        exoPlayer.release();
        try {
            // adView exists only if the banner was set up while online.
            if (adView != null)
                adView.a();
        }catch (Exception e){}
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        try {
            // Returning to the screen with the sheet expanded (3) hides it again (5).
            if (bottomSheetBehavior.getState() == 3) {
                bottomSheetBehavior.setState(5);
            }
        }catch (Exception e){}
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (exoPlayer != null) {
                // Stops playback without resetting the player, so the same instance can be
                // prepared again later.
                exoPlayer.stop(false);
            }
        }catch (Exception e){}
    }

    @Override
    public void onPause() {
        try {
            // The pause and resume calls reach adView only when a banner was created.
            if (adView != null) {
                adView.b();
            }
        }catch (Exception e){}
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.c();
            }
        }catch (Exception e){}
    }


    /**
     * Prepares a progressive source for the given URL and starts playback as soon as enough is
     * buffered. The loading overlay is shown until onPlayerStateChanged reports state 3.
     */
    public void playVideo(String videoUrl) {
        try {
            // The data source uses a user-agent string built from the app context and the label
            // "option".
            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "option"));
            Uri videoUri = Uri.parse(videoUrl);
            exoPlayer.prepare(new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(videoUri));
            exoPlayer.setPlayWhenReady(true);
            // The listener is registered on each call to playVideo.
            exoPlayer.addListener(this);
            replayContainer.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.VISIBLE);
        }catch (Exception e){}
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first hides an expanded sheet, when its state is 3. Only after that does it
            // leave the screen.
            if (bottomSheetBehavior.getState() == 3) {
                bottomSheetBehavior.setState(5);
            } else if (InitLoader.replaceVideo) {
                InitLoader.replaceVideo = false;
                setResult(RESULT_CANCELED, new Intent());
                finish();
            } else
                showExitDialog();
        }catch (Exception e){}
    }

    /**
     * Despite the name, being online skips the dialog and starts VideoScreenSlash, finishing this
     * screen. Only offline does the confirmation dialog appear.
     */
    public final void showExitDialog() {
        try {
            boolean isOnline = AppState.hasInternetCapability(getApplicationContext());
            if (isOnline) {
                Intent i = new Intent(this, VideoScreenSlash.class);
                // These flags are added so that VideoScreenSlash is started with CLEAR_TOP and
                // CLEAR_TASK set.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            } else {
                // Cancellable, so Back or a touch outside closes it just like No does.
                exitDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogDanger);
                exitDialogBuilder.setMessage("Are you sure want to exit this application?");
                exitDialogBuilder.setCancelable(true);

                exitDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("InlinedApi")
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes finishes only this activity.
                        finish();
                    }
                });

                exitDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                AlertDialog alertDialog = exitDialogBuilder.create();
                alertDialog.show();
            }

        }catch (Exception e){}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bs_template_use_btn:
                // Use needs a connection in both branches. Offline it shows the same warning toast
                // as startLoading.
                boolean isOnline = AppState.hasInternetCapability(getApplicationContext());
                if (isOnline) {
                    try {
                        // With InitLoader.replaceVideo set, the chosen template is returned to the
                        // caller as RESULT_OK instead of opening the photo picker. selectedTemplate must
                        // already be set, or the exception is swallowed and nothing happens.
                        if (InitLoader.replaceVideo) {
                            Intent reascomitmas = new Intent();
                            reascomitmas.putExtra("Selected_Path", SecondScreen.this.selectedPath);
                            reascomitmas.putExtra("video_medium", SecondScreen.this.selectedTemplate.videoMedium);
                            reascomitmas.putExtra("video_height_medium", SecondScreen.this.selectedTemplate.videoHeightMedium);
                            reascomitmas.putExtra("video_width_medium", SecondScreen.this.selectedTemplate.videoWidthMedium);
                            reascomitmas.putExtra("video_size_medium", SecondScreen.this.selectedTemplate.videoSizeMedium);
                            // The file name joins the category and the id, so category "Love" with
                            // id 12 gives "Love_12.mp4". VideoPreview receives the same name after
                            // segmentation.
                            reascomitmas.putExtra("File_Name", SecondScreen.this.selectedTemplate.category + "_" + SecondScreen.this.selectedTemplate.id + ".mp4");
                            setResult(RESULT_OK, reascomitmas);
                            finish();
                        } else
                            openPhotoPicker();
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(this, this.getResources().getString(R.string.internet_warning1), Toast.LENGTH_LONG).show();
                }
                break;
            // Clicks on this view and on the unlock button reach onClick but do nothing.
            case R.id.ceation:
                break;
            case R.id.bs_template_replay_btn:
                // Seeking to 0 in the current window restarts the clip, because playWhenReady is
                // still true from playVideo. The replay overlay is hidden until state 4 shows it
                // again.
                replayContainer.setVisibility(View.GONE);
                exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), 0L);
                break;
            default:
                break;
        }
    }
    /**
     * Replaces whatever is in adContainer with one new b_2 view, sets its unit id from resources
     * and the sizes given, then builds a request through j1 and k1 and passes it to adView.a.d.
     */
    public final void loadBannerAd( d.f.b.b.a.g_2 adSize) {
        adView = new b_2(SecondScreen.this);
        adView.setAdUnitId(getResources().getString(R.string.smart_banner_ads));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        // Removing old children first keeps at most one banner view in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdSizes(adSize);
        j1 adRequestBuilder = new j1();
        adRequestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        k1 adRequest = new k1(adRequestBuilder);
        adView.a.d(adRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2040 is the request code used by openPhotoPicker. Cancelled picks, other codes and
        // results without data are ignored.
        if ((requestCode == 2040) && (resultCode == RESULT_OK) && (data != null)) {
            progressDialog = new ProgressDialog(this, R.style.AlertDialogDanger);
            progressDialog.setMessage("Please wait...Face detection");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The picker returns a file path, not a content Uri, so a file Uri is built from it.
            selectedPath = data.getStringExtra("imgUrl");
            selectedUri = Uri.fromFile(new File(selectedPath));
            if (selectedUri != null) {
                // The sizes are filled only while null, so the layout size measured on the first
                // result sets the limits for every later one.
                if (maxWidth == null) {
                    maxWidth = ((View) previewPane.getParent()).getWidth();
                }
                if (maxHeight == null) {
                    maxHeight = ((View) previewPane.getParent()).getHeight();
                }
                Log.i("MainActivity", "height " + maxHeight + ", width " + maxWidth);
                Pair<Integer, Integer> targetedSize = new Pair<>(maxWidth, maxHeight);
                // The decode target is twice the container. For example, a 540 x 720 parent gives
                // a target of 1080 x 1440.
                previewBitmap = AppUtils.decodeUprightBitmap(this, selectedUri, ((Integer)targetedSize.first).intValue() * 2,
                        ((Integer)targetedSize.second).intValue() * 2);
                previewPane.setImageBitmap(previewBitmap);
            }
            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                    .setAnalyzerType(0)
                    .setExact(true)
                    .create();
            // The analyzer uses exact segmentation, and a fresh one is made for each photo.
            segmentAnalyzer =  MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
            // If decoding gave no bitmap, no analysis runs and the user is asked to pick a picture
            // again.
            boolean isSuccess = previewBitmap != null;
            if (isSuccess) {
                MLFrame frame =  new MLFrame.Creator().setBitmap(previewBitmap).create();
                // The callbacks below run after the analysis finishes. Both paths call
                // cancelSegmentation and dismiss the dialog that was shown above.
                segmentAnalyzer.asyncAnalyseFrame(frame)
                        .addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                            @Override
                            public void onSuccess(MLImageSegmentation mlImageSegmentationResult) {

                                if (mlImageSegmentationResult != null) {
                                    maskBitmap = mlImageSegmentationResult.getForeground();
                                    // Bounding box of the non-transparent pixels
                                    int mtop = maskBitmap.getHeight();
                                    int mbottom = 0;
                                    int mleft = maskBitmap.getWidth();
                                    int mright = 0;
                                    // Scans every pixel column by column, so the cost grows with
                                    // width times height. Any pixel whose ARGB value is not 0
                                    // counts as foreground, including a pixel with zero alpha but
                                    // non-zero color.
                                    for (int x = 0; x < maskBitmap.getWidth(); x++) {
                                        for (int y = 0; y <  maskBitmap.getHeight(); y++) {
                                            int pixel = maskBitmap.getPixel(x, y);
                                            if (pixel != 0) {
                                                if (mtop > y) {
                                                    mtop = y;
                                                }

                                                if (mbottom < y) {
                                                    mbottom = y;
                                                }

                                                if (mleft > x) {
                                                    mleft = x;
                                                }

                                                if (mright < x){
                                                    mright = x;
                                                }
                                            }
                                        }
                                    }
                                    // The bounds are inclusive, hence the +1. For example,
                                    // foreground spanning x 10..59 and y 5..44 gives a 50 x 40
                                    // crop at (10, 5). An all-zero 100 x 80 mask leaves mtop 80
                                    // and mbottom 0, giving a height of -79.
                                    int sidewidth = mright - mleft + 1;
                                    int sideheight = mbottom - mtop + 1;
                                    // The crop happens only when both sides are positive. An
                                    // all-zero mask keeps the uncropped foreground.
                                    maskBitmap = sidewidth > 0 && sideheight > 0 ? Bitmap.createBitmap(maskBitmap, mleft, mtop, sidewidth, sideheight) : maskBitmap;
                                    // The analyzer is stopped as soon as the mask is ready, before
                                    // VideoPreview is started.
                                    cancelSegmentation();
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (maskBitmap != null) {
                                        // VideoPreview gets the photo path and the template's
                                        // medium video fields. The cropped mask stays only in the
                                        // static maskBitmap.
                                        Intent intent = new Intent(getApplicationContext(), VideoPreview.class);
                                        intent.putExtra("Selected_Path", selectedPath);
                                        intent.putExtra("video_medium", selectedTemplate.videoMedium);
                                        intent.putExtra("video_height_medium", selectedTemplate.videoHeightMedium);
                                        intent.putExtra("video_width_medium", selectedTemplate.videoWidthMedium);
                                        intent.putExtra("video_size_medium", selectedTemplate.videoSizeMedium);
                                        intent.putExtra("File_Name", selectedTemplate.category + "_" + selectedTemplate.id + ".mp4");
                                        startActivity(intent);
                                    } else {
                                        cancelSegmentation();
                                        Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A null result counts as a failure: the analyzer is stopped,
                                    // the dialog closed and a retry message shown.
                                    cancelSegmentation();
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "Rendering your photo Fail. Please try again. ", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // Asynchronous failures get the same cleanup and message as a null
                                // result.
                                cancelSegmentation();
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Rendering your photo Fail. Please try again. ", Toast.LENGTH_SHORT).show();
                             }
                        });
            } else {
                // Only the dialog needs closing here, as no analysis was started.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Safe to call before any photo result, while segmentAnalyzer is still null. An IOException
     * from stop() is discarded.
     */
    public void cancelSegmentation() {
        if (this.segmentAnalyzer != null) {
            try {
                this.segmentAnalyzer.stop();
            } catch (IOException e) {
            }
        }
    }

    public void openPhotoPicker() {
        try {
            // The request code here must match the one checked in onActivityResult.
            Intent i = new Intent(this, PhotoSelectionActivity.class);
            startActivityForResult(i, 2040);
        }catch (Exception e){}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // selectedUri is stored even when null. The size limits are stored only once they have
        // been measured.
        outState.putParcelable(KEY_CUTCUT_URI, selectedUri);
        if (maxWidth != null) {
            outState.putInt(KEY_CUTCUT_MAX_WIDTH, maxWidth.intValue());
        }
        if (maxHeight != null) {
            outState.putInt(KEY_CUTCUT_MAX_HEIGHT, maxHeight.intValue());
        }
    }
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        try {
            // Follows ExoPlayer states: 2 (buffering) shows the loader, 3 (ready) hides both
            // overlays, and 4 (ended) offers replay.
            if (playbackState == 2) {
                loadingContainer.setVisibility(View.VISIBLE);
            } else if (playbackState == 3) {
                loadingContainer.setVisibility(View.GONE);
                replayContainer.setVisibility(View.GONE);
            } else if (playbackState == 4) {
                replayContainer.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){}
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow behaves exactly like Back, including hiding the sheet first.
        onBackPressed();
        return true;
    }
}

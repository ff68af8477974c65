/*
 * Plays a downloaded video on a loop and lets the user lay cut-out photos over it as movable
 * stickers, tune the selected sticker with a chain of GPU filters, add music, replace the video
 * and export. Each tap goes first to dispatchTouchEvent, which looks for the top-most StickerView
 * child of relativeLayout under the finger, makes it the selected sticker and loads its bitmap
 * into the static gpuImageView. Slider steps kept in the int fields are turned by applyFilters
 * into filter parameters, and the filtered copy is drawn back onto the selected sticker. Other
 * screens return through onActivityResult, which branches on the request code: 101 for music,
 * requestCodeSecond for a new video, 2020 for the eraser and REQUEST_CODE_F for a new photo. A new
 * photo is run through body segmentation, and its cropped foreground becomes a new sticker.
 */
package com.video.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.image.album.PhotoSelectionActivity;
import com.image.restore.ActRestore;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.activity.VideoScreenCutMp3;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.audio.editor.AppState;
import app.effects.listener.DownloadListener;
import app.effects.listener.ExportNoListener;
import app.effects.listener.ExportYesListener;
import app.effects.listener.SeekListener;
import app.effects.sticker.BitmapUtils;
import app.effects.sticker.DisplayUtils;
import app.effects.sticker.StickerListener;
import app.effects.sticker.StickerView;
import app.media.files.StorageUtils;
import app.util.AppUtils;
import app.video.download.VideoDownloadDialog;
import app.video.download.VideoDownloader;

import d.f.b.b.a.t.b_2;
import d.f.b.b.e.a.j1;
import d.f.b.b.e.a.k1;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The activity itself handles taps on the sticker area and the export button in onClick, while
 * other buttons use anonymous listeners. The fields are public, and SeekListener,
 * ExportYesListener, ExportNoListener and DownloadListener are each given this activity.
 */
public class VideoPreview extends AppCompatActivity implements View.OnClickListener {

    /**
     * Path of the photo behind the next sticker. onCreate first takes it from the "Selected_Path"
     * extra, and a photo result replaces it with "imgUrl". addStickerBitmap tags each new sticker
     * with it, and the eraser receives that tag as "path".
     */
    public static String selectedPath;
    /**
     * Static, so it outlives this instance. It holds the unfiltered bitmap of the selected
     * sticker, and applyFilters renders that bitmap through the current filter group and reads the
     * result back.
     */
    public static GPUImageView gpuImageView;
    /**
     * Unfiltered bitmap of the sticker captured when it gained focus. Cancel and a focus change
     * put it back on the sticker, and an eraser result turns it into a new sticker.
     */
    public static Bitmap stickerBitmap;
    public static Bitmap savedBitmap;
    /**
     * File Uri of the last photo picked for a cutout, written to the saved instance state.
     */
    public static Uri cutoutUri;
    /**
     * The focused sticker that filters are drawn onto. Apply sets it to null, so the filtered
     * bitmap stays on that sticker.
     */
    public StickerView selectedSticker;
    public RelativeLayout relativeLayout, stickerLayout;
    /**
     * Request code for the screen that picks a replacement video.
     */
    public int requestCodeSecond = 1000;
    /**
     * Remote path of the video. loadVideo passes it to the downloader only when no cached copy is
     * found.
     */
    public String mediumVideoPath;
    public ImageView addPhotoView, replaceView, addMusicView, playView;
    public VideoView videoView;
    public FrameLayout fl, bannerContainer;


    /**
     * Download progress dialog. loadVideo makes it non-cancelable and attaches the downloader to
     * it.
     */
    public VideoDownloadDialog fm;
    /**
     * Name of the cached video inside the temp directory. It is also copied to
     * VideoDownloader.fileName whenever it is set.
     */
    public String fileName;
    public RelativeLayout topLayout;
    public AppCompatTextView exportView;
    public Button exposureButton, contrastButton, sharpenButton, temperatureButton, highlightButton, shadowButton,
            cancelFilterButton, applyFilterButton;
    /**
     * doubleTap is true after a first tap on a sticker, and dTapDT holds that tap's time in
     * milliseconds.
     */
    public boolean doubleTap = false;
    public int mediumWidth;
    public ProgressDialog pd;
    public MediaPlayer mp1;
    public InitLoader utils;

    /**
     * Set on ACTION_DOWN when the touch lands on a sticker or one of its icons. ACTION_UP reads it
     * to decide whether to clear focus.
     */
    public boolean stickerTouched;
    public long dTapDT;

    public int mediumHeight;
    public MediaPlayer mp;
    public TextView tv1, tv2;
    /**
     * edit picks the adjustment the slider controls: 1 exposure, 2 contrast, 3 sharpen, 4
     * highlight, 5 shadow, 6 temperature, 7 label only. Exposure and temperature have step 6 as
     * neutral and the others have 0. applyFilters leaves out any adjustment sitting at its neutral
     * step.
     */
    public int edit = 0, exposureValue = 6, contrastValue = 0, sharpenValue = 0, highlightValue = 0, shadowValue = 0,
            temperatureValue = 6;
    /**
     * Both widths are set from DisplayUtils.getScreenWidth. displayWidth lays out the slider, and
     * screenWidth sizes the stickers.
     */
    public int displayWidth, screenWidth;
    /**
     * thumbSize is the slider thumb in px (30 dp), halfWidth is half the display width, and
     * intervalScale is the px distance between two adjacent slider ticks.
     */
    public int thumbSize, halfWidth, intervalScale;
    public SeekBar sbslider;
    public RelativeLayout rlslider;


    //face detection
    public MLImageSegmentationAnalyzer analyzer;
    /**
     * Request code for picking a photo to cut out.
     */
    public int REQUEST_CODE_F = 2040;
    public Bitmap bitmap1;
    public ImageView mImageView;
    public AlertDialog.Builder builder;
    /**
     * Size of the preview pane's parent, measured on the first photo result and reused after that.
     * Twice these values bounds the decoded photo.
     */
    public Integer maxWidthForCutoutResult;
    public Integer maxHeightForCutoutResult;

    public LinearLayout photoeffect;
    public Bitmap bitmap;


    public String videoPath;
    public b_2 bannerView;


    /**
     * Video length in whole seconds, set once the player is prepared. It stays 10 until then.
     */
    public float videoDuration = 10;


    /**
     * Builds a new StickerView that fills relativeLayout between the top and bottom of
     * rel_recyclerView. The bitmap is scaled so its longer side is half the screen width.
     */
    public final void addStickerBitmap(Bitmap mBitmap) {

        StickerView stickerView = new StickerView(this, true);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM,
                R.id.rel_recyclerView);
        layoutParam
                .addRule(RelativeLayout.ALIGN_TOP, R.id.rel_recyclerView);

        relativeLayout.addView(stickerView, layoutParam);

        Bitmap b22;
        // Landscape or square photos get width screenWidth/2 and proportional height. For example,
        // with screenWidth 1080 a 2000x1000 photo becomes 540 x (1000*540/2000) = 540x270. A
        // portrait 1000x2000 photo becomes 270x540. Integer division truncates both results.
        if (mBitmap.getWidth() >= mBitmap.getHeight()) {

            b22 = BitmapUtils.resizeBitmap(
                    mBitmap,
                    screenWidth / 2,
                    (mBitmap.getHeight() * (screenWidth / 2))
                            / mBitmap.getWidth()
            );

        } else {

            b22 = BitmapUtils.resizeBitmap(
                    mBitmap,
                    (mBitmap.getWidth() * (screenWidth / 2))
                            / mBitmap.getHeight(),
                    screenWidth / 2
            );

        }

        // The sticker starts at scale 1, so its content size is the resized bitmap size.
        stickerView.bitmap = b22;
        stickerView.scale = 1.0F;

        float width = b22.getWidth();
        float height = b22.getHeight();

        try {
            // Corners in the order top-left, top-right, bottom-right, bottom-left, followed by the
            // centre, as x,y pairs. That gives 10 floats, which matches the size of points.
            stickerView.originPoints = new float[]{
                    0.0f, 0.0f, width, 0.0f, width, height, 0.0f, height,
                    b22.getWidth() / 2.0f, b22.getHeight() / 2.0f
            };
            stickerView.originContentRect = new RectF(0.0f, 0.0f, width, height);
            stickerView.points = new float[10];
            stickerView.contentRect = new RectF();
            stickerView.matrix = new Matrix();
            // Offsets each axis by half of (screen width minus the bitmap's size on that axis). A
            // 540x270 bitmap on a 1080 px screen starts at (270, 405).
            stickerView.matrix.postTranslate((DisplayUtils.getScreenWidth(stickerView.getContext()) - b22.getWidth()) / 2f, (DisplayUtils.getScreenWidth(stickerView.getContext()) - b22.getHeight()) / 2f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stickerView.postInvalidate();
        // The tag is the current selectedPath. The edit icon later passes this path to the eraser.
        stickerView.setTag(selectedPath);
    }


    /**
     * Handles the sticker logic before normal dispatch, so stickers react even when a child view
     * would take the touch. Coordinates are shifted by relativeLayout's window position so they
     * match the stickers' own frames.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stickerTouched = false;
            float x = ev.getX();
            float y = ev.getY();
            int touchX = (int) x - AppUtils.windowX(relativeLayout);
            int touchY = (int) y - AppUtils.windowY(relativeLayout);
            // Scans from the last child down, because later children draw on top. bringToFront on
            // selection keeps the selected sticker first in the scan.
            for (int i = this.relativeLayout.getChildCount() - 1; i >= 0; i--) {
                try {
                    StickerView cur;
                    if (relativeLayout.getChildAt(i) instanceof StickerView) {
                        cur = (StickerView) relativeLayout.getChildAt(i);
                    } else {
                        continue;
                    }
                    // This is true unless the touch lands on the delete or resize icon of a
                    // focused sticker. That icon case goes to the else branch, which only marks
                    // the touch as on a sticker and stops the scan.
                    if ((!cur.isInDeleteIcon(touchX, touchY) || !cur.isFocusable()) && (!cur.isInResizeIcon(touchX, touchY) || !cur.isFocusable())) {
                        // The edit icon opens the text editor of a sticker that has text, and
                        // scanning goes on to lower stickers; on a photo sticker it opens the
                        // eraser on its photo and ends the scan.
                        if ((cur.isInEditIcon(touchX, touchY) && cur.isFocusable())) {
                            this.stickerTouched = true;
                            if (!cur.getText().equals("")) {
                                cur.setEdit(true);
                            } else {
                                // Request code 2020 returns to the eraser branch of
                                // onActivityResult, which swaps the selected sticker for a new
                                // one.
                                startActivityForResult(new Intent(this, ActRestore.class).putExtra("path", (String) cur.getTag()), 2020);
                                break;
                            }
                            continue;
                        } else if ((cur.isInFlipIcon(touchX, touchY) && cur.isFocusable())) {
                            stickerTouched = true;
                            break;
                        }
                        // Focus changes only when the sticker is not already focused. A tap on the
                        // focused sticker goes straight to the double-tap check.
                        if (cur.getContentRect().contains(touchX, touchY)) {
                            this.stickerTouched = true;
                            if (!cur.isFocusable()) {
                                clearStickerFocus();
                                // Before switching, the old selection gets back its unfiltered
                                // bitmap, so filter changes that were not applied are dropped.
                                if (stickerBitmap != null) {
                                    if (selectedSticker != null) {
                                        selectedSticker.bitmap = stickerBitmap;
                                        selectedSticker.postInvalidate();
                                        clearStickerFocus();
                                    }
                                }
                                selectedSticker = cur;
                                selectedSticker.setCallBackListner(new StickerListener() {

                                });
                                // Captures the new sticker's bitmap as the unfiltered original and
                                // loads it into the filter view for the slider.
                                Bitmap stmp = selectedSticker.bitmap;
                                if (stmp != null) {
                                    stickerBitmap = stmp;
                                    gpuImageView.setImage(stickerBitmap);
                                }
                                cur.setFocusable(true);
                                photoeffect.setVisibility(View.VISIBLE);
                                cur.bringToFront();
                            }
                            // a second tap within 300 ms opens the text editor
                            if (this.doubleTap && System.currentTimeMillis() - this.dTapDT <= 300) {
                                doubleTap = false;
                                if (!cur.getText().equals("")) {
                                    cur.setEdit(true);
                                }
                            } else {
                                doubleTap = true;
                                dTapDT = System.currentTimeMillis();
                            }
                            // the top-most sticker under the touch ends the scan
                            break;
                        }
                    } else {
                        this.stickerTouched = true;
                        break;
                    }
                } catch (Exception e) {
                    // A failure on one child is logged, and the scan moves on to the next lower
                    // child.
                    Log.i("Photos to Collage", e.getMessage());
                }

            }

        }

        // On release, clear focus only if the touch did not hit a sticker and falls in the area
        // from the left edge to the combined right edge, and from the video's top to 200 px below
        // its bottom. Each coordinate is offset by topLayout.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int top = videoView.getTop() + topLayout.getTop();
            int right = videoView.getRight() + topLayout.getRight();
            int bottom = videoView.getBottom() + topLayout.getBottom() + 200;
            Rect rect = new Rect(0, top, right, bottom);
            if (!stickerTouched && (rect.contains((int) ev.getX(), (int) ev.getY())))
                clearStickerFocus();
        }
        // An exception from normal dispatch is swallowed and the event is reported as not
        // consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * Filters are added in a fixed order: exposure, contrast, sharpen, highlight/shadow, white
     * balance. The selected sticker then receives gpuImageView's image with the filters applied,
     * while stickerBitmap keeps the original.
     */
    public void applyFilters() {
        try {
            Boolean shouldReset = false;
            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
            if (exposureValue != 6) {
                // This works out to 1 - (step - 6) * 0.1. Step 8 gives 1.2 and then 0.8, and step
                // 4 gives 0.8 and then 1.2.
                float progress = 1.0f + ((exposureValue - 6) * 0.1f);
                progress = 2.0f - progress;

                GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
                exposureFilter.setExposure(progress);
                filterGroup.addFilter(exposureFilter);
                shouldReset = true;
            }

            if (contrastValue != 0) {
                // Each step adds 0.1 to a base contrast of 1, so step 3 gives 1.3.
                float progress = 1.0f + (contrastValue * 0.1f);

                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                contrastFilter.setContrast(progress);
                filterGroup.addFilter(contrastFilter);
                shouldReset = true;
            }

            if (sharpenValue != 0) {
                // Step 5 gives sharpness 0.5.
                float progress = sharpenValue * 0.1f;

                GPUImageSharpenFilter sharpFilter = new GPUImageSharpenFilter();
                sharpFilter.setSharpness(progress);
                filterGroup.addFilter(sharpFilter);
                shouldReset = true;
            }

            // One filter carries both values, so the other side keeps its neutral value
            // (highlights 1.0, shadows 0). Highlight step 5 gives 0.6, and shadow step 5 gives
            // 0.4.
            if (highlightValue != 0 || shadowValue != 0) {
                float highlightsProgress = 1.0f - (highlightValue * 0.08f);
                float shadowsProgress = shadowValue * 0.08f;

                GPUImageHighlightShadowFilter filter = new GPUImageHighlightShadowFilter();
                filter.setHighlights(highlightsProgress);
                filter.setShadows(shadowsProgress);
                filterGroup.addFilter(filter);
                shouldReset = true;
            }

            if (temperatureValue != 6) {
                // Steps below 6 move 200 K each and steps above 6 move 400 K each, around 5000 K.
                // Step 3 gives 4400 and step 9 gives 6200.
                float temperature = (temperatureValue - 6) * (temperatureValue < 6 ? 200 : 400) + 5000.0f;
                GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
                whiteBalanceFilter.setTemperature(temperature);
                filterGroup.addFilter(whiteBalanceFilter);
                shouldReset = true;
            }
            if (shouldReset) {
                gpuImageView.setFilter(filterGroup);
                gpuImageView.requestRender();
                if (selectedSticker != null) {
                    selectedSticker.bitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                    selectedSticker.postInvalidate();
                }
            } else {
                // With every adjustment neutral, a plain pass-through filter replaces the old
                // group, so earlier adjustments are undone.
                gpuImageView.setFilter(new GPUImageFilter());
                gpuImageView.requestRender();
                if (selectedSticker != null) {
                    selectedSticker.bitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                    selectedSticker.postInvalidate();
                }

            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Unfocuses every sticker child. The effect panel is hidden when there is at least one.
     * selectedSticker is left as it is.
     */
    public final void clearStickerFocus() {
        for (int i = 0; i < this.relativeLayout.getChildCount(); i++) {
            try {
                if (this.relativeLayout.getChildAt(i) instanceof StickerView) {
                    ((StickerView) this.relativeLayout.getChildAt(i)).setFocusable(false);
                    photoeffect.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                Log.i("Photos focus", e.getMessage());
            }
        }
        Log.e("Sticker Focus", "Sticker Focus");
    }


    /**
     * A canceled result returns early for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {
            return;
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            utils.isCustomMusic = true;
            if (utils.musicData != null) {
                if (mp1 != null) {
                    mp1.release();
                }
                mp1 = MediaPlayer.create(VideoPreview.this, Uri.parse(utils.musicData.path));

                mp1.setLooping(true);

                try {
                    mp1.prepare();
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
            }
            // Returning here keeps a music result from reaching the checks below.
            return;

        }
        if (requestCode == requestCodeSecond && resultCode == RESULT_OK) {
            if (data != null) {

                // Clears the flag that the replace button set before opening the picker.
                InitLoader.replaceVideo = false;

                mediumVideoPath = data.getExtras().getString("video_medium");
                mediumWidth = data.getIntExtra("video_width_medium", 1280);
                mediumHeight = data.getIntExtra("video_height_medium", 720);
                int videoSizeMedium = data.getIntExtra("video_size_medium", 3476578);
                // loadVideo looks for this file name in the temp directory, so it has to be set
                // before the call.
                fileName = VideoDownloader.fileName = data.getExtras().getString("File_Name");


                if (!StorageUtils.getTempDir(this).exists())
                    StorageUtils.getTempDir(this).mkdirs();

                loadVideo(mediumVideoPath);
            }

        }


        // Eraser result: the selected sticker is hidden, reported to the shared callback and
        // detached. Then stickerBitmap is added as a new sticker, tagged with the current
        // selectedPath.
        if (requestCode == 2020 && resultCode == RESULT_OK) {
            if (data != null) {
                if (selectedSticker != null) {
                    selectedSticker.setVisibility(View.GONE);

                    StickerView.StickerCallback stickerCallback = StickerView.callback;
                    if (stickerCallback != null) {
                        stickerCallback.onStickerRemoved(selectedSticker);
                    }

                    ViewGroup view = (ViewGroup) selectedSticker.getParent();
                    view.removeView(selectedSticker);

                }
                if (stickerBitmap != null) {
                    addStickerBitmap(stickerBitmap);
                    bitmap = stickerBitmap;
                    if (VideoPreview.gpuImageView != null) {
                        VideoPreview.gpuImageView.setImage(bitmap);
                    }
                }

            }
        }


        if (requestCode == REQUEST_CODE_F && resultCode == RESULT_OK) {
            if (data != null) {
                // This dialog cannot be dismissed by the user. The success and failure callbacks
                // close it, and so does a photo that cannot be decoded.
                pd = new ProgressDialog(VideoPreview.this, R.style.AlertDialogDanger);
                pd.setMessage("Please wait...Face detection");
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);

                pd.show();

                selectedPath = data.getStringExtra("imgUrl");

                cutoutUri = Uri.fromFile(new File(selectedPath));
                if (cutoutUri != null) {
                    if (this.maxWidthForCutoutResult == null) {
                        // The parent's size is read on the first photo result, and later photos
                        // reuse it.
                        this.maxWidthForCutoutResult = ((View) this.mImageView.getParent()).getWidth();
                    }
                    if (this.maxHeightForCutoutResult == null) {
                        this.maxHeightForCutoutResult = ((View) this.mImageView.getParent()).getHeight();
                    }
                    Pair<Integer, Integer> maxWidthAndHeight = new Pair<>(this.maxWidthForCutoutResult, this.maxHeightForCutoutResult);
                    Log.i("Activity_Create_Video", "height " + maxWidthAndHeight.second + ", width " + maxWidthAndHeight.first);

                    // The decode bound is twice the pane size. A 540x960 parent lets the photo
                    // decode at up to 1080x1920.
                    int maxWidth = maxWidthAndHeight.first * 2;
                    int maxHeight = maxWidthAndHeight.second * 2;
                    bitmap1 = AppUtils.decodeUprightBitmap(this, cutoutUri, maxWidth, maxHeight);
                    if (bitmap1 != null)
                        Log.i("Activity_Create_Video", "width " + bitmap1.getWidth() + ", height " + bitmap1.getHeight());
                    this.mImageView.setImageBitmap(this.bitmap1);
                }


                // BODY_SEG with setExact(true) asks for a fine person mask. getForeground then
                // yields the person on a transparent background.
                MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                        .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG)
                        .setExact(true)
                        .create();
                // The previous photo's analyzer is stopped before a new one is made; the last one
                // is stopped in onDestroy.
                if (this.analyzer != null) {
                    try {
                        this.analyzer.stop();
                    } catch (IOException ignored) {
                    }
                }
                this.analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);

                MLFrame frame;
                if (bitmap1 != null) {
                    frame = new MLFrame.Creator().setBitmap(bitmap1)
                            .create();
                } else {

                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Analysis runs asynchronously. Exactly one of the two listeners closes the dialog
                // and reports the outcome.
                Task<MLImageSegmentation> task = this.analyzer.asyncAnalyseFrame(frame);
                task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                    @Override
                    public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
                        // Transacting logic for segment success.
                        if (mlImageSegmentationResults != null) {
                            Bitmap foregroundBitmap = mlImageSegmentationResults.getForeground();
                            SecondScreen.maskBitmap = foregroundBitmap;
                            // crop the foreground to the bounds of its non-transparent pixels
                            int left = foregroundBitmap.getWidth();
                            int right = 0;
                            int top = foregroundBitmap.getHeight();
                            int bottom = 0;
                            // Any non-zero ARGB pixel counts. Take a 200x100 foreground with such
                            // pixels at x 50..149 and y 10..89: this gives left 50, right 149, top
                            // 10 and bottom 89, so the crop is 100x80 at (50, 10).
                            for (int x = 0; x < foregroundBitmap.getWidth(); x++) {
                                for (int y = 0; y < foregroundBitmap.getHeight(); y++) {
                                    if (foregroundBitmap.getPixel(x, y) != 0) {
                                        if (top > y) top = y;
                                        if (bottom < y) bottom = y;
                                        if (left > x) left = x;
                                        if (right < x) right = x;
                                    }
                                }
                            }
                            int w = right - left + 1;
                            int h = bottom - top + 1;
                            // If no such pixel exists, w and h are not positive. In that case the
                            // uncropped foreground is kept.
                            if (w > 0 && h > 0) {
                                Bitmap bmp;
                                bmp = Bitmap.createBitmap(foregroundBitmap, left, top, w, h);
                                foregroundBitmap = bmp;
                            }
                            // The cropped (or full) foreground is shared through
                            // SecondScreen.maskBitmap and becomes a new sticker.
                            SecondScreen.maskBitmap = foregroundBitmap;


                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            if (SecondScreen.maskBitmap != null) {
                                addStickerBitmap(SecondScreen.maskBitmap);

                            } else {

                                Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Transacting logic for segment failure.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                        // Transacting logic for segment failure.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }

    }



    /**
     * Ad setup is wrapped so that any failure in it still lets the rest of onCreate bind the
     * editor.
     */
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.video_preview);

        try {
            if (AppState.hasInternetCapability(getApplicationContext())) {
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {
                    }
                });
                ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration(-1, -1, null, testDeviceIds));
                bannerContainer = (FrameLayout) this.findViewById(R.id.ad_view_container);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                float density = displayMetrics.density;
                // The container has not been measured yet at this point, so its width can be 0. In
                // that case the display width is used. The ad width is given in dp: 1080 px at
                // density 3 gives 360.
                float deviceWidth = bannerContainer.getWidth();
                if (deviceWidth == 0) {
                    deviceWidth = displayMetrics.widthPixels;
                }
                loadBannerAd(d.f.b.b.a.g_2.a(this, (int) (deviceWidth / density)));
            } else {
                bannerContainer = (FrameLayout) this.findViewById(R.id.ad_view_container);
                // Without internet, the banner area collapses to zero height.
                bannerContainer.getLayoutParams().height = 0;
            }

        } catch (Exception ignored) {

        }


        // Shared loader state. The music flag is reset so that play uses the video's own sound
        // until a track is chosen.
        utils = InitLoader.instance;
        utils.isCustomMusic = false;

        File folder = new File(StorageUtils.getBgDir(this).getAbsolutePath());

        if (!folder.exists()) {
            folder.mkdirs();
        }
        displayWidth = DisplayUtils.getScreenWidth(this);


        screenWidth = DisplayUtils.getScreenWidth(this);


        Intent i = getIntent();
        // The starting intent must carry extras, because getExtras returns null when there are
        // none.
        selectedPath = i.getExtras().getString("Selected_Path");
        mediumVideoPath = i.getExtras().getString("video_medium");
        mediumWidth = i.getIntExtra("video_width_medium", 1280);
        mediumHeight = i.getIntExtra("video_height_medium", 720);
        int videoSizeMedium = i.getIntExtra("video_size_medium", 3476578);

        mImageView = findViewById(R.id.previewPane);
        photoeffect = findViewById(R.id.photoeffect);
        photoeffect.setVisibility(View.INVISIBLE);
        fl = findViewById(R.id.frameLayout2);
        videoView = findViewById(R.id.video_view);
        topLayout = findViewById(R.id.relative_top);
        exportView = findViewById(R.id.export);
        relativeLayout = findViewById(R.id.relBtn);
        stickerLayout = findViewById(R.id.relStickerView);
        VideoPreview.gpuImageView = findViewById(R.id.gpuview);
        // A mask left by the previous screen is loaded into the filter view here and added as a
        // sticker after the video starts loading.
        if (SecondScreen.maskBitmap != null) {
            bitmap = SecondScreen.maskBitmap;
            VideoPreview.gpuImageView.setImage(bitmap);
        }
        exposureButton = findViewById(R.id.ivchangeexposure);
        contrastButton = findViewById(R.id.ivchangecontrast);
        sharpenButton = findViewById(R.id.ivchangesharpen);
        temperatureButton = findViewById(R.id.ivchangetemperature);
        highlightButton = findViewById(R.id.ivchangehighlight);

        shadowButton = findViewById(R.id.ivchangeshadow);
        cancelFilterButton = findViewById(R.id.cancel_Fillter);
        applyFilterButton = findViewById(R.id.Apply_final_filter);
        tv1 = findViewById(R.id.txt_effect_name);
        tv2 = findViewById(R.id.tvslider);
        sbslider = findViewById(R.id.sbslider);
        rlslider = findViewById(R.id.rlslider);

        // The slider is drawn as 13 tick images evenly spaced under the thumb path. With thumbSize
        // 90 px on a 1080 px display, intervalScale is (1080 - 180)/12 = 75, ticks are 30 px wide
        // and placed 120 px down, and their left edges run from 75 to 975.
        try {
            Bitmap getSliderSmallTemp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.slidersmall);
            Bitmap getSliderPointImageTemp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.slidersmal2);
            thumbSize = DisplayUtils.dpToPx(this, 30);
            Bitmap getSliderSmallResized = BitmapUtils.resizeBitmap(getSliderSmallTemp, thumbSize, thumbSize);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), getSliderSmallResized);
            sbslider.setThumb(drawable);
            int sliderPointWidth = thumbSize / 3;
            int start = thumbSize + thumbSize / 3;
            halfWidth = displayWidth / 2;
            intervalScale = (displayWidth - thumbSize * 2) / 12;
            // 13 tick marks under the slider, one per step
            int tickStart = thumbSize - sliderPointWidth / 2;
            for (int l = 0; l < 13; l++) {
                RelativeLayout.LayoutParams value = new RelativeLayout.LayoutParams(sliderPointWidth, sliderPointWidth);
                value.setMargins(tickStart, start, 0, 0);
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(value);
                imageView.setImageBitmap(getSliderPointImageTemp);
                rlslider.addView(imageView);
                tickStart += intervalScale;
            }
            sbslider.bringToFront();
            // The seek listener receives this activity to react to slider changes.
            sbslider.setOnSeekBarChangeListener(new SeekListener(this));
        } catch (Exception ignored) {
        }
        // The editor opens on exposure, showing its neutral step as 0.
        edit = 1;
        updateSliderValue(exposureValue);
        updateEffectLabel();
        exposureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exposure button reloads the original bitmap into the filter view. The
                // other buttons just switch which value the slider edits.
                Bitmap tempBitmap = stickerBitmap;
                if (tempBitmap != null) {
                    VideoPreview.gpuImageView.setImage(tempBitmap);
                }

                edit = 1;
                updateSliderValue(exposureValue);
                updateEffectLabel();
            }
        });
        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit = 2;
                updateSliderValue(contrastValue);
                updateEffectLabel();
            }
        });
        sharpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit = 3;
                updateSliderValue(sharpenValue);
                updateEffectLabel();
            }
        });
        highlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit = 4;
                updateSliderValue(highlightValue);
                updateEffectLabel();
            }
        });
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit = 5;
                updateSliderValue(shadowValue);
                updateEffectLabel();
            }
        });
        temperatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit = 6;
                updateSliderValue(temperatureValue);
                updateEffectLabel();
            }
        });
        cancelFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel takes effect only when both an original and a selection exist. It
                // restores the unfiltered bitmap and drops focus, but keeps selectedSticker.
                if (stickerBitmap != null) {
                    if (selectedSticker != null) {
                        selectedSticker.bitmap = stickerBitmap;
                        selectedSticker.postInvalidate();
                        clearStickerFocus();
                    }
                }
            }
        });
        applyFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dropping the selection keeps the filtered bitmap, because the restore step in
                // dispatchTouchEvent and cancel both need a non-null selectedSticker.
                selectedSticker = null;
                clearStickerFocus();

            }
        });
        stickerLayout.setOnClickListener(this);
        exportView.setOnClickListener(this);
        fileName = VideoDownloader.fileName = i.getExtras().getString("File_Name");

        // loadVideo checks this directory for the cached file.
        if (!StorageUtils.getTempDir(this).exists())
            StorageUtils.getTempDir(this).mkdirs();


        loadVideo(mediumVideoPath);


        if (SecondScreen.maskBitmap != null) {
            addStickerBitmap(SecondScreen.maskBitmap);
        }


        addPhotoView = findViewById(R.id.img_add_photo);
        replaceView = findViewById(R.id.img_replace);
        addMusicView = findViewById(R.id.img_add_music);
        playView = findViewById(R.id.img_play);
        addPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
                Intent editIntent = new Intent(VideoPreview.this, PhotoSelectionActivity.class);
                startActivityForResult(editIntent, REQUEST_CODE_F);

            }
        });
        replaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
                if (AppState.hasInternetCapability(getApplicationContext())) {
                    // replaceVideo stays true until a video result comes back.
                    InitLoader.replaceVideo = true;
                    Intent in = new Intent(VideoPreview.this, SecondScreen.class);
                    startActivityForResult(in, requestCodeSecond);
                } else
                    Toast.makeText(VideoPreview.this, getResources().getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
            }
        });
        addMusicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
                songactivity();
            }
        });
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
                // videoPath is set only by setupVideoPlayer, so play does nothing before a video
                // has been loaded.
                if (videoPath != null) {
                    videoView.seekTo(0);

                    videoView.start();
                    // With custom music, the video's own player is muted and the music player is
                    // started.
                    if (utils.isCustomMusic) {
                        if (mp != null) {
                            mp.setVolume(0, 0);
                        }
                        if (mp1 != null) {
                            if (!mp1.isPlaying()) {
                                mp1.start();
                            }
                        }
                    }
                    if (mp != null) {
                        if (!mp.isPlaying()) {
                            mp.start();

                        }
                    }
                    if (videoView != null) {
                        if (!videoView.isPlaying()) {
                            videoView.start();
                        }
                    }
                }
            }
        });


        // All values are neutral at this point, so this installs the pass-through filter. No
        // sticker is selected yet.
        applyFilters();

    }


    private void songactivity() {
        // Request code 101 brings the chosen track back to onActivityResult.
        startActivityForResult(new Intent(this, VideoScreenCutMp3.class), 101);
    }


    /**
     * Shows the name of the adjustment that edit selects. Any other value leaves the label
     * unchanged.
     */
    public void updateEffectLabel() {
        try {
            if (edit == 1) {
                tv1.setText(getResources().getString(R.string.editexposure));
            } else if (edit == 2) {
                tv1.setText(getResources().getString(R.string.editcontrast));
            } else if (edit == 3) {
                tv1.setText(getResources().getString(R.string.editsharpen));
            } else if (edit == 4) {
                tv1.setText(getResources().getString(R.string.edithightlightsave));
            } else if (edit == 5) {
                tv1.setText(getResources().getString(R.string.editshadowsave));
            } else if (edit == 6) {
                tv1.setText(getResources().getString(R.string.edittemperature));
            } else if (edit == 7) {
                tv1.setText(getResources().getString(R.string.editvignette));
            }
        } catch (Exception ignored) {
        } catch (OutOfMemoryError ignored) {
        }

    }


    /**
     * Moves the slider to step i1 and shows it as a number. Exposure and temperature subtract 6 so
     * their neutral step reads 0.
     */
    public void updateSliderValue(int i1) {
        try {


            sbslider.setProgress(i1);
            if (edit == 1) {
                tv2.setText(String.valueOf(i1 - 6));
            } else if (edit == 2) {
                tv2.setText(String.valueOf(i1));
            } else if (edit == 3) {
                tv2.setText(String.valueOf(i1));
            } else if (edit == 4) {
                tv2.setText(String.valueOf(i1));
            } else if (edit == 5) {
                tv2.setText(String.valueOf(i1));
            } else if (edit == 6) {
                tv2.setText(String.valueOf(i1 - 6));
            } else if (edit == 7) {
                tv2.setText(String.valueOf(i1));
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv2.getLayoutParams();
            // The label follows the step. With intervalScale 75, halfWidth 540 and thumbSize 90,
            // step 6 lands at 450, step 12 at 900 and step 0 at 0.
            int xPosition = (i1 - 6) * intervalScale + halfWidth - thumbSize;
            lp.setMargins(xPosition, DisplayUtils.dpToPx(this, 5), 0, 0);
            tv2.setLayoutParams(lp);
        } catch (Exception ignored) {
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.relStickerView:
                clearStickerFocus();
                break;


            // Export first asks for confirmation. Both answers go to listener classes that are
            // given this activity.
            case R.id.export:
                clearStickerFocus();

                builder = new AlertDialog.Builder(VideoPreview.this, R.style.AlertDialogDanger);
                builder.setMessage("Are you sure want to export video?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes",
                        new ExportYesListener(VideoPreview.this));
                builder.setNegativeButton("No",
                        new ExportNoListener(VideoPreview.this));

                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
    }


    /**
     * Builds a fresh banner each time it is called. removeAllViews leaves this banner as the
     * container's only child before the size and request are set.
     */
    public final void loadBannerAd(d.f.b.b.a.g_2 adSize) {

        bannerView = new b_2(this);
        bannerView.setAdUnitId(getResources().getString(R.string.smart_banner_ads));
        bannerView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerView);

        bannerView.setAdSizes(adSize);
        j1 requestBuilder = new j1();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        k1 adRequest = new k1(requestBuilder);
        bannerView.a.d(adRequest);

    }

    /**
     * Plays a cached copy from the temp directory named by fileName when one exists. Otherwise it
     * downloads video_path. An IllegalStateException during setup shows a toast and falls through
     * to the download.
     */
    public void loadVideo(String video_path) {
        try {

            File video = new File(StorageUtils.getTempDir(this).getAbsolutePath()
                    + "/" + fileName);

            if (video.exists()) {
                try {
                    setupVideoPlayer(video.getAbsolutePath());
                    return;
                } catch (IllegalStateException ed) {
                    Toast.makeText(VideoPreview.this, "something went wrong", Toast.LENGTH_LONG).show();

                }
            }
        } catch (Exception e) {
        }

        // the video is not cached yet: download it while showing a progress dialog
        try {

            fm = new VideoDownloadDialog();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fm.show(fragmentManager, "video_download_process_from_video_picker");
            // The downloader is told the video path and the "/.temp/" folder. The dialog and the
            // listener are attached after the download starts.
            VideoDownloader downloader = new VideoDownloader(this, video_path, "/.temp/");
            downloader.startDownload();

            fm.downloadHelper = downloader;
            fm.setCancelable(false);
            downloader.listener = new DownloadListener(this, downloader);
        } catch (IllegalStateException ex) {

        }

    }


    /**
     * Points the VideoView at a local file and keeps the path, which play and the cache check both
     * rely on. The old prepared listener is cleared before the new one is set.
     */
    public void setupVideoPlayer(String url) {
        videoPath = url;
        if (videoView != null) {
            videoView.setOnPreparedListener(null);
        }

        fl.setBackgroundColor(Color.BLACK);

        videoView.setVisibility(View.VISIBLE);
        fl.setBackgroundColor(Color.BLACK);

        videoPath = url;
        videoView.setVideoPath(videoPath);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Duration arrives in milliseconds and is divided as an int, so 12,345 ms becomes
                // 12.
                videoDuration = player.getDuration() / 1000;

                // Keeping the prepared player lets play mute it and onPause pause it.
                mp = player;

                player.start();
                player.setLooping(true);
            }
        });

    }

    @Override
    public void onPause() {
        try {
            if (bannerView != null)
                bannerView.b();
        } catch (Exception ignored) {

        }
        super.onPause();
        // Pauses the video, its player, and the music player only when custom music is in use.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        }
        if (utils.isCustomMusic) {
            if (mp1 != null && mp1.isPlaying()) {
                mp1.pause();
            }
        }
    }


    /**
     * Resumes the music player whenever one exists. The video is not restarted here.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (mp1 != null) {
            if (!mp1.isPlaying()) {
                mp1.start();
            }
        }
    }
    @Override
    public void onDestroy() {
        try {
            if (bannerView != null)
                bannerView.a();
        } catch (Exception ignored) {

        }
        // Frees the music player and stops the last segmentation analyzer.
        if (mp1 != null) {
            mp1.release();
        }
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (IOException ignored) {
            }
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (bannerView != null)
                bannerView.c();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)

    {
        super.onSaveInstanceState(outState);
        // The cutout Uri is always saved. The pane sizes are saved only after the first photo
        // result has measured them.
        outState.putParcelable("KEY_CUTCUT_URI", cutoutUri);
        if (this.maxWidthForCutoutResult != null) {
            outState.putInt("KEY_CUTCUT_MAX_WIDTH", this.maxWidthForCutoutResult);
        }
        if (this.maxHeightForCutoutResult != null) {
            outState.putInt("KEY_CUTCUT_MAX_HEIGHT", this.maxHeightForCutoutResult);
        }
    }


}

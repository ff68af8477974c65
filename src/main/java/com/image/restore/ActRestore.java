/*
 * Runs an image editor screen where the user wipes parts of a picture away with a finger or paints
 * them back, then crops what is left and hands it on as a sticker. onCreate binds the views,
 * passes this activity to the listener classes, and starts LoadRotatedImageTask on a separate
 * thread while a non-cancelable dialog is shown. init expects originalBitmap and patternBitmap to
 * be set and the same size. It copies originalBitmap into the editable workingBitmap and keeps the
 * pattern's pixels in originalPixels. DrawTouchListener turns screen touches into bitmap
 * coordinates and strokes on workingBitmap, and keeps a bitmap copy after each stroke on the undo
 * stack. ApplyMaskTask clears pixels that are only shown at the preview alpha, crops to the
 * visible area and stores the result in VideoPreview.stickerBitmap.
 */
package com.image.restore;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.video.act.VideoPreview;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import d.f.b.b.a.t.b_2;
import d.f.b.b.e.a.j1;
import d.f.b.b.e.a.k1;

import app.restore.BrushResetListener;
import app.restore.BrushSizeSeekListener;
import app.restore.BrushWidthSeekListener;
import app.restore.CanvasTouchListener;
import app.restore.ColorPickerAdapter;
import app.restore.LoadRotatedImageTask;
import app.restore.NoOpAdListener;
import app.restore.ProcessClickListener;
import app.restore.RedoClickListener;
import app.restore.RestoreColorSelectListener;
import app.restore.ShowBrushModeClickListener;
import app.restore.ShowEraserModeClickListener;
import app.restore.ShowZoomModeClickListener;
import app.restore.UndoClickListener;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

/**
 * All editor state is kept in public fields so that the listener objects built with this activity
 * can read and change it directly.
 */
public class ActRestore extends AppCompatActivity {

    /**
     * Image whose pixels are copied into originalPixels and tiled by restore strokes; both uses
     * index it with workingBitmap coordinates, so it must match workingBitmap in width and height.
     */
    public Bitmap patternBitmap;
    /**
     * Mutable ARGB_8888 copy of originalBitmap; every stroke, mask pass and undo snapshot works on
     * this bitmap through drawCanvas.
     */
    public Bitmap  workingBitmap;
    public TouchImageView imageView;
    /**
     * Tool chosen by the user, compared against eraseMode, shaderMode and panMode; the value 0
     * makes DrawTouchListener ignore every touch.
     */
    public int selectedMode;
    /**
     * Mode values used in this class: eraseMode 1, shaderMode 3, panMode 4, defaultMode 5 and
     * backgroundMode 6.
     */
    public int defaultMode = 5;
    public ImageView backgroundIcon;
    public b_2 adView;
    public int bitmapWidth;
    public FrameLayout adContainer;
    public MLImageSegmentationAnalyzer segmentationAnalyzer;
    /**
     * Stroke width in bitmap pixels, fixed at touch-down as brushWidth divided by zoom, so a
     * stroke covers the same screen width at any zoom; brushWidth 100 at zoom 2 gives 50.
     */
    public int currentStrokeWidth;
    public ImageView eraseIcon;
    /**
     * Seek bar progress for the brush; onCreate multiplies it by screen density, so 10 at density
     * 3 becomes 30.
     */
    public int brushSize = 10;
    public int imageHeight;
    public RelativeLayout mainLayout;
    public TextView undoCountText;
    public View backButton;
    public AlertDialog.Builder exitDialogBuilder;
    public Bitmap originalBitmap;
    public ImageView restoreIcon;
    public ProgressDialog applyProgressDialog;
    public float touchX;
    public float touchY;
    public Point screenSize;
    public SeekBar offsetSeekBar;
    public ImageView zoomIcon;
    public TextView backgroundTitle;
    public ProgressDialog loadingDialog;
    public int eraseMode = 1;
    public Path drawPath;
    /**
     * Brush diameter in screen pixels, recomputed by setBrushSize; the cursor radius is half of
     * it.
     */
    public float brushWidth = 50.0f;
    public Paint strokePaint;
    public TextView zoomTitle;
    public String imagePath;
    public int imageWidth;
    public boolean hasDrawn;
    public int panMode = 4;
    public View transparentBackground;
    public int cursorOffset = 30;
    /**
     * Mode of the gesture in progress. It becomes 0 during multi-touch and after the finger lifts,
     * so later move events draw nothing until the next touch-down.
     */
    public int currentMode = 1;
    public TextView eraseTitle;
    public TextView redoCountText;
    public View recyclerContainer;
    public int bitmapHeight;
    public View redoButton;
    public View saveButton;
    public TextView restoreTitle;
    public int seekBarMax = 100;
    public int backgroundMode = 6;
    public int shaderMode = 3;
    public int[] originalPixels;
    /**
     * Copies of workingBitmap taken after each stroke that reached the image, at most maxUndoSize
     * of them with the oldest dropped first; entries are recycled when popped in onDestroy.
     */
    public Stack<Bitmap> undoStack = new Stack<>();
    public Stack<Bitmap> redoStack = new Stack<>();
    public float brushMaxWidth = 180.0f;
    public float eraseMaxWidth = 140.0f;
    public float brushMinWidth = 50.0f;
    public float eraseMinWidth = 60.0f;
    public BrushImageView brushView;
    /**
     * Alpha 150 marks preview pixels: erased pixels are shown at this alpha while restoring, and
     * any pixel with exactly this alpha counts as erased on export.
     */
    public short alphaThreshold = 150;
    public TextView brushSizeLabel;
    public SeekBar brushSizeSeekBar;
    public Vector<Integer> strokeWidthHistory = new Vector<>();
    public Canvas drawCanvas;
    public int screenWidth;
    public float density = 1.0f;
    public View showOriginalButton;
    public View undoButton;
    /**
     * Strokes land this many screen pixels above the finger; the same value is passed to brushView
     * as its offset so the cursor matches.
     */
    public int touchOffsetY = 80;
    public int screenHeight;
    public Vector<Integer> strokeHistory = new Vector<>();
    public ArrayList<Path> pathHistory = new ArrayList<>();
    public int maxUndoSize = 30;
    public int defaultWidth = 640;
    public int defaultHeight = 960;

    /**
     * Switches the editor to the restore tool: the restore tab is highlighted and the others
     * greyed, the colour picker is hidden, and erased pixels become visible at the preview alpha.
     * Any exception, for example from a view that is not yet bound, is swallowed and the remaining
     * steps are skipped.
     */
    public static void resetToolState(ActRestore restore) {
        try {
            restore.eraseIcon.setColorFilter(restore.getResources().getColor(R.color.colorOnSecondary));
            restore.eraseTitle.setTextColor(restore.getResources().getColor(R.color.colorOnSecondary));
            restore.restoreIcon.setColorFilter(restore.getResources().getColor(R.color.color_sel1));
            restore.restoreTitle.setTextColor(restore.getResources().getColor(R.color.color_sel1));
            restore.zoomIcon.setColorFilter(restore.getResources().getColor(R.color.colorOnSecondary));
            restore.zoomTitle.setTextColor(restore.getResources().getColor(R.color.colorOnSecondary));
            restore.backgroundIcon.setColorFilter(restore.getResources().getColor(R.color.colorOnSecondary));
            restore.backgroundTitle.setTextColor(restore.getResources().getColor(R.color.colorOnSecondary));
            restore.recyclerContainer.setVisibility(View.GONE);
            restore.brushSizeLabel.setText("Brush size");
            restore.brushView.setMODE(restore.eraseMode);
            // selectedMode is set before setBrushSize so the brush formula, not the pan formula,
            // is used and brushSize is stored.
            restore.selectedMode = restore.shaderMode;
            restore.setBrushSize(restore.brushSize);
            restore.brushSizeSeekBar.setProgress(restore.brushSize);
            // Turns fully transparent pixels into preview pixels, so the user can see which areas
            // a restore stroke would bring back.
            restore.restoreMaskedPixels();
            restore.showOriginalButton.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Syncs both buttons with their stacks: a button is enabled at full opacity with a count label
     * when its stack has items, and is disabled at 0.3 alpha with an empty label when the stack is
     * empty. Call it after any push or pop.
     */
    public final void updateUndoRedoButtons() {
        if (undoStack.size() > 0) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
        } else {
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
        }
        undoCountText.setText(undoStack.size() > 0 ? String.valueOf(undoStack.size()) : "");

        if (redoStack.size() > 0) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
        } else {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }
        redoCountText.setText(redoStack.size() > 0 ? String.valueOf(redoStack.size()) : "");
    }

    public void init() {
        Log.d("Imagetest","orginalWidth : "+originalBitmap.getWidth()+" orginalHeight  "+originalBitmap.getHeight());
        drawCanvas = null;
        // A new mutable bitmap is needed because a Canvas can only draw into a mutable bitmap;
        // originalBitmap itself stays unchanged.
        workingBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(workingBitmap);
        drawCanvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null);
        imageView.setImageBitmap(workingBitmap);
        imageView.scaleImage((double) 0.9f, 0.5f, 0.5f, true);
        // Row-major copy of the pattern pixels: pixel (x, y) is at y * width + x, the same index
        // restoreMaskedPixels uses for workingBitmap.
        originalPixels = new int[(patternBitmap.getWidth() * patternBitmap.getHeight())];
        patternBitmap.getPixels(originalPixels, 0, patternBitmap.getWidth(), 0, 0, patternBitmap.getWidth(), patternBitmap.getHeight());
        // A freshly loaded image starts with empty stroke histories.
        strokeWidthHistory.clear();
        pathHistory.clear();
        strokeHistory.clear();
        imageView.setPan(false);
        brushView.invalidate();
        // Closes the dialog that onCreate opened before loading started.
        loadingDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_restore);
        mainLayout=findViewById(R.id.mainLayout);
        imagePath = getIntent().getStringExtra("path");
        redoButton = findViewById(R.id.btn_redo);
        undoButton = findViewById(R.id.btn_undo);
        redoCountText = findViewById(R.id.tv_redo);
        undoCountText = findViewById(R.id.tv_undo);
        saveButton = findViewById(R.id.btn_save);
        showOriginalButton = findViewById(R.id.show_original_btn);
        adContainer = findViewById(R.id.ad_container);
        float f = getResources().getDisplayMetrics().density;
        density = f;
        // Brush size is scaled to physical pixels once, here, before setBrushSize first uses it.
        brushSize = (int) (((float) brushSize) * f);
        recyclerContainer = findViewById(R.id.recycler_container);
        View findViewById = findViewById(R.id.transparent_bg);
        transparentBackground = findViewById;
        // An empty click listener makes the view clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        drawPath = new Path();
        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);
        screenSize = p;
        // The dialog cannot be cancelled by back or outside taps; it stays until init dismisses
        // it.
        ProgressDialog pd = new ProgressDialog(this, R.style.AlertDialogDanger);
        loadingDialog = pd;
        pd.setMessage("Please wait...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        TouchImageView touchImageView = (TouchImageView) findViewById(R.id.touchImageview);
        imageView = touchImageView;
        brushView = (BrushImageView) findViewById(R.id.brushView);
        touchImageView.setOnTouchListener(new DrawTouchListener());
        brushSizeLabel = (TextView) findViewById(R.id.brushsize_or_threshold);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));
        saveButton.setOnClickListener(new ProcessClickListener(this));
        imageView.setOnTouchListener(new DrawTouchListener());
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);
        brushSizeSeekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(new BrushSizeSeekListener(this));
        SeekBar seekBar2 = (SeekBar) findViewById(R.id.seekbarOffset);
        offsetSeekBar = seekBar2;
        seekBar2.setOnSeekBarChangeListener(new BrushWidthSeekListener(this));
        showOriginalButton.setOnTouchListener(new CanvasTouchListener(this));
        // Starts the offset seek bar at 80, the same as the default touchOffsetY.
        offsetSeekBar.setProgress(80);
        // At this point selectedMode is still 0, so setBrushSize takes the brush formula and
        // stores brushSize.
        setBrushSize(brushSize);
        brushSizeSeekBar.setProgress(brushSize);
        brushSizeLabel.setText("Threshold \n color");
        brushView.setMODE(defaultMode);
        selectedMode = defaultMode;
        // Image loading runs off the UI thread while the loading dialog stays up.
        new Thread(new LoadRotatedImageTask(this)).start();
        // Places the brush cursor in the middle of the screen before any touch.
        setBrushPosition((float) (screenSize.x / 2), (float) (screenSize.y / 2));
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_color_picker);
        // Orientation 0 is horizontal, so the colour swatches scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(colorPickerAdapter);
        colorPickerAdapter.listener = new RestoreColorSelectListener(this);
        eraseIcon = (ImageView) findViewById(R.id.imageView_Erase);
        eraseTitle = (TextView) findViewById(R.id.tvTitle_Erase);
        restoreIcon = (ImageView) findViewById(R.id.imageView_Restore);
        restoreTitle = (TextView) findViewById(R.id.tvTitle_Restore);
        zoomIcon = (ImageView) findViewById(R.id.imageView_Zoom);
        zoomTitle = (TextView) findViewById(R.id.tvTitle_Zoom);
        backgroundIcon = (ImageView) findViewById(R.id.imageView_Background);
        backgroundTitle = (TextView) findViewById(R.id.tvTitle_Background);
        findViewById(R.id.lin_Erase).setOnClickListener(new ShowBrushModeClickListener(this));
        findViewById(R.id.lin_Restore).setOnClickListener(new ShowEraserModeClickListener(this));
        findViewById(R.id.lin_Zoom).setOnClickListener(new ShowZoomModeClickListener(this));
        findViewById(R.id.lin_Background).setOnClickListener(new BrushResetListener(this));
        adContainer.setVisibility(View.VISIBLE);
        MobileAds.initialize(this, new NoOpAdListener(this));
        ArrayList<String> testDeviceIds = new ArrayList<>();
        MobileAds.setRequestConfiguration(new RequestConfiguration(-1, -1, null, testDeviceIds));
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = (float) adContainer.getWidth();
        if (adWidthPixels == 0.0f) {
            // Before layout the container width can still be 0, so the full screen width is used
            // instead.
            adWidthPixels = (float) outMetrics.widthPixels;
        }
        // The width is converted to density-independent pixels before it is passed on; for
        // example, 1080 px at density 3 gives 360.
        d.f.b.b.a.g_2 adSize = d.f.b.b.a.g_2.a(this, (int) (adWidthPixels / density));
        b_2 bannerView = new b_2(this);
        this.adView = bannerView;
        bannerView.setAdUnitId(getResources().getString(R.string.smart_banner_ads));
        this.adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.adView);
        this.adView.setAdSizes(adSize);
        j1 requestBuilder = new j1();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        k1 adRequest = new k1(requestBuilder);
        this.adView.a.d(adRequest);
        Paint paint = new Paint();
        this.strokePaint = paint;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bitmaps are recycled so their pixel memory is freed as soon as the screen is destroyed.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
        if (patternBitmap != null) {
            patternBitmap.recycle();
            patternBitmap = null;
        }
        // Each undo snapshot is a separate bitmap and is recycled on its own.
        while (!undoStack.empty()) {
            undoStack.pop().recycle();
        }
        clearRedoStack();
        undoStack = null;
        redoStack = null;
    }

    /**
     * Maps seek bar progress to brush diameter. In pan mode, width = (140 - 60) / 140 * i + 60,
     * with no density and brushSize left unchanged; i = 70 gives 100. Otherwise, width = (180 -
     * 50) / 180 * i * density + 50; i = 30 at density 3 gives 115.
     */
    public void setBrushSize(int i) {
        if (selectedMode == panMode) {
            float f = eraseMinWidth;
            brushWidth = ((eraseMaxWidth - f) / eraseMaxWidth) * ((float) i) + f;
        } else {
            float f2 = brushMinWidth;
            brushWidth = (((brushMaxWidth - f2) / brushMaxWidth) * ((float) i) * density) + f2;
            brushSize = i;
        }
        // The cursor radius is half the width, so the drawn circle matches the stroke diameter.
        brushView.radius = brushWidth / 2.0f;
        brushView.invalidate();
    }

    // Makes every pixel whose alpha equals the preview alpha fully transparent, in place.
    public Bitmap clearMaskedPixels() {
        bitmapWidth = workingBitmap.getWidth();
        bitmapHeight = workingBitmap.getHeight();
        int[] iArr = new int[(workingBitmap.getWidth() * workingBitmap.getHeight())];
        // Reads the whole bitmap into one row-major array; bits 24 to 31 of each entry hold the
        // alpha.
        workingBitmap.getPixels(iArr, 0, workingBitmap.getWidth(), 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
        imageWidth = bitmapWidth;
        imageHeight = bitmapHeight;
        for (int i = 0; i < imageHeight; i++) {
            for (int i2 = 0; i2 < imageWidth; i2++) {
                int index = (i * bitmapWidth) + i2;
                int alpha = (iArr[index] >> 24) & 255;
                // A pixel such as 0x96FF0000 has alpha 0x96 = 150, so it becomes 0 (fully
                // transparent); pixels with any other alpha keep their value.
                if (alpha == ((int) alphaThreshold)) {
                    iArr[index] = 0;
                }

            }
        }
        // Writes back into workingBitmap itself and returns that same object, not a copy.
        workingBitmap.setPixels(iArr, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        imageView.invalidate();
        return workingBitmap;
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving. Yes closes the screen with RESULT_CANCELED and discards the edits;
        // No only closes the dialog.
        AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogDanger);
        this.exitDialogBuilder = exitDialogBuilder;
        exitDialogBuilder.setMessage((CharSequence) "Are you sure want to back ?");
        this.exitDialogBuilder.setCancelable(true);
        this.exitDialogBuilder.setPositiveButton((CharSequence) "Yes", new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("InlinedApi")
            public void onClick(DialogInterface dialogInterface, int i) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        this.exitDialogBuilder.setNegativeButton((CharSequence) "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        this.exitDialogBuilder.create().show();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Only the default state is saved; the bitmaps, stacks and brush settings are not put into
        // the bundle.
        super.onSaveInstanceState(bundle);
    }

    // Fills fully transparent pixels with the original colour at the preview alpha.
    public void restoreMaskedPixels() {
        bitmapWidth = workingBitmap.getWidth();
        bitmapHeight = workingBitmap.getHeight();
        int[] iArr = new int[(workingBitmap.getWidth() * workingBitmap.getHeight())];
        workingBitmap.getPixels(iArr, 0, workingBitmap.getWidth(), 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
        imageWidth = bitmapWidth;
        imageHeight = bitmapHeight;
        for (int i = 0; i < imageHeight; i++) {
            for (int i2 = 0; i2 < imageWidth; i2++) {
                int index = (i * bitmapWidth) + i2;
                int alpha = (iArr[index] >> 24) & 255;
                // The colour comes from originalPixels at the same index, so this relies on
                // patternBitmap having workingBitmap's width.
                int red = (originalPixels[index] >> 16) & 255;
                int green = (originalPixels[index] >> 8) & 255;
                int blue = originalPixels[index] & 255;
                // Only fully transparent pixels change. For example, with original 0xFF336699 an
                // erased pixel becomes 0x96336699; the short 150 is promoted to int before the
                // shift.
                if (alpha == 0) {
                    iArr[index] = red << 16 | green << 8 | blue | (alphaThreshold << 24);
                }
            }
        }
        workingBitmap.setPixels(iArr, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        imageView.invalidate();
    }

    /**
     * Popped bitmaps are recycled because nothing else keeps them once redo history is discarded;
     * called when a new stroke ends and in onDestroy.
     */
    public final void clearRedoStack() {
        while (!redoStack.empty()) {
            redoStack.pop().recycle();
        }
    }

    /**
     * Only the restore tool leaves preview-alpha pixels. In any other mode, workingBitmap itself
     * is returned; otherwise a new bitmap is returned with those pixels cleared, and workingBitmap
     * keeps its preview pixels.
     */
    public Bitmap exportCutout() {
        if (selectedMode != shaderMode) {
            return workingBitmap;
        }
        bitmapWidth = workingBitmap.getWidth();
        bitmapHeight = workingBitmap.getHeight();
        int[] iArr = new int[(workingBitmap.getWidth() * workingBitmap.getHeight())];
        workingBitmap.getPixels(iArr, 0, workingBitmap.getWidth(), 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
        imageWidth = bitmapWidth;
        imageHeight = bitmapHeight;
        for (int i = 0; i < imageHeight; i++) {
            for (int i2 = 0; i2 < imageWidth; i2++) {
                int index = (i * bitmapWidth) + i2;
                if (((iArr[index] >> 24) & 255) == alphaThreshold) {
                    iArr[index] = 0;
                }
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(workingBitmap.getWidth(), workingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        createBitmap.setPixels(iArr, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return createBitmap;
    }

    public void setBrushPosition(float f, float f2) {
        // Moves the cursor circle and refreshes its offset and radius from the current settings.
        brushView.offset = touchOffsetY;
        brushView.centerX = f;
        brushView.centerY = f2;
        brushView.radius = brushWidth / 2.0f;
        brushView.invalidate();
    }

    /**
     * Handles touches on the image view. Action 0 starts a stroke, action 2 extends it, and
     * actions 1 and 6 end it; a touch with more than one pointer is passed to imageView's own
     * handler instead of drawing.
     */
    public class DrawTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // selectedMode 0 turns off all drawing and zooming.
            if (selectedMode == 0) {
                return true;
            }
            int action = motionEvent.getAction();
            // Any second finger switches the gesture to the view's own handling, and currentMode 0
            // keeps later move events from drawing.
            if (motionEvent.getPointerCount() != 1) {
                imageView.onTouchEvent(motionEvent);
                currentMode = 0;
                brushView.setMODE(currentMode);
            } else if (action == 0) {
                hasDrawn = false;
                imageView.onTouchEvent(motionEvent);
                currentMode = selectedMode;
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                float currentZoom = (float) imageView.getCurrentZoom();
                // The stroke point is shifted up by touchOffsetY so it is not hidden under the
                // finger.
                float f3 = y - ((float) touchOffsetY);
                if (pathHistory.size() > 0) {
                    pathHistory.clear();
                    strokeHistory.clear();
                }
                PointF transForm = imageView.getTransForm();
                // Screen to bitmap mapping, (screen - translation) / zoom, truncated: x 500,
                // translation 100, zoom 2 gives 200; y 600 minus offset 80 is 520, and with
                // translation 120 that gives 200.
                drawPath.moveTo((float) ((int) (float) ((x - transForm.x) / ((double) currentZoom))), (float) ((int) (float) ((f3 - transForm.y) / ((double) currentZoom))));
                currentStrokeWidth = (int) (brushWidth / currentZoom);
                setBrushPosition(motionEvent.getX(), motionEvent.getY());
            } else if (action != 2) {
                if (action == 1 || action == 6) {
                    currentMode = defaultMode;
                    // A snapshot is taken only if the stroke reached a point inside the bitmap, so
                    // strokes entirely outside it leave both stacks unchanged.
                    if (hasDrawn) {
                        // Past 30 entries, the oldest snapshot, at index 0 of the stack, is
                        // dropped.
                        if (undoStack.size() >= maxUndoSize) {
                            undoStack.remove(0);
                        }
                        strokeWidthHistory.add(currentStrokeWidth);
                        // A new path is started so the next stroke does not redraw this one.
                        drawPath = new Path();
                        // The copy records the state after this stroke; redo history no longer
                        // fits the new state, so it is cleared.
                        undoStack.push(workingBitmap.copy(workingBitmap.getConfig(), true));
                        clearRedoStack();
                        updateUndoRedoButtons();
                    }
                    brushView.setMODE(selectedMode);
                    currentMode = 0;
                }
            } else {
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                setBrushPosition(touchX, touchY);
                if (currentMode == eraseMode || currentMode == shaderMode || currentMode == panMode) {
                    Bitmap bitmap = workingBitmap;
                    float pointX = touchX;
                    float pointY = touchY;
                    float currentZoom = (float) imageView.getCurrentZoom();
                    float offsetY = pointY - (float) touchOffsetY;
                    PointF transForm = imageView.getTransForm();
                    int bitmapX = (int) (float) ((pointX - transForm.x) / ((double) currentZoom));
                    int bitmapY = (int) (float) ((offsetY - transForm.y) / ((double) currentZoom));
                    // A stroke counts as drawn only once a point falls strictly inside the bitmap;
                    // points at x or y equal to 0 do not count.
                    if (!hasDrawn && bitmapX > 0 && bitmapX < bitmap.getWidth() && bitmapY > 0 && bitmapY < bitmap.getHeight()) {
                        hasDrawn = true;
                    }
                    // In pan mode the cursor follows the finger, but nothing is added to the path
                    // or drawn.
                    if (currentMode != panMode) {
                        drawPath.lineTo((float) bitmapX, (float) bitmapY);
                    }
                    if (ActRestore.this.currentMode != panMode) {
                        // The whole path so far is drawn again on each move. With colour 0 and SRC
                        // mode, the covered pixels are replaced by fully transparent ones instead
                        // of blended.
                        if (selectedMode == eraseMode) {
                            Paint paint = new Paint();
                            paint.setStrokeWidth((float) currentStrokeWidth);
                            paint.setColor(0);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setAntiAlias(true);
                            paint.setStrokeJoin(Paint.Join.ROUND);
                            paint.setStrokeCap(Paint.Cap.ROUND);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            drawCanvas.drawPath(drawPath, paint);
                        } else if (selectedMode == shaderMode) {
                            Paint paint2 = new Paint();
                            paint2.setStrokeWidth((float) currentStrokeWidth);
                            paint2.setColor(-1);
                            paint2.setStyle(Paint.Style.STROKE);
                            paint2.setAntiAlias(true);
                            paint2.setStrokeJoin(Paint.Join.ROUND);
                            paint2.setStrokeCap(Paint.Cap.ROUND);
                            paint2.setShader(new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                            drawCanvas.drawPath(drawPath, paint2);
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Runs the export off the UI thread: a progress dialog is shown first, then the image is
     * cropped, and the screen closes when a sticker bitmap exists.
     */
    public class ApplyMaskTask extends AsyncTask<String, String, String> {
        public String errorMsg = "Exception Caught";

        @Override
        public void onPreExecute() {
            applyProgressDialog = new ProgressDialog(ActRestore.this, R.style.AlertDialogDanger);
            applyProgressDialog.setMessage((CharSequence) "Please wait...applying");
            applyProgressDialog.setCancelable(false);
            applyProgressDialog.setCanceledOnTouchOutside(false);
            applyProgressDialog.show();
        }

        @Override
        public String doInBackground(String... strArr) {
            try {
                // Gets a bitmap with preview pixels removed; in restore mode this is a new bitmap,
                // otherwise workingBitmap itself.
                Bitmap bitmap = ActRestore.this.exportCutout();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The minimum bounds start at the full size and the maximum bounds start at 0, so
                // they only meet once a visible pixel is found.
                int width2 = 0;
                int height2 = 0;
                // Bounding box of all non-transparent pixels
                for (int i = 0; i < bitmap.getWidth(); i++) {
                    for (int i2 = 0; i2 < bitmap.getHeight(); i2++) {
                        // Compares the whole ARGB value with 0, so only pixels with all four
                        // channels zero are outside the box.
                        if (bitmap.getPixel(i, i2) != 0) {
                            if (height > i2) {
                                height = i2;
                            }
                            if (height2 < i2) {
                                height2 = i2;
                            }
                            if (width > i) {
                                width = i;
                            }
                            if (width2 < i) {
                                width2 = i;
                            }
                        }
                    }
                }
                // Inclusive extent: visible pixels spanning x 10 to 49 give a width of 40. With no
                // visible pixel, it works out to 1 - width, which is at most 0.
                int i3 = width2 - width + 1;
                int i4 = height2 - height + 1;
                // An empty result keeps the uncropped bitmap; otherwise only the bounding box is
                // copied out. Any exception leaves stickerBitmap unchanged.
                VideoPreview.stickerBitmap = (i3 <= 0 || i4 <= 0) ? bitmap : Bitmap.createBitmap(bitmap, width, height, i3, i4);
            } catch (Exception unused) {
            }
            // The returned string is the same on success and on failure. onPostExecute decides
            // only by whether VideoPreview.stickerBitmap is set.
            return this.errorMsg;
        }

        @Override
        public void onPostExecute(String str) {
            try {
                // Success is signalled only through the static VideoPreview.stickerBitmap. The result extra
                // carries no image data.
                if (VideoPreview.stickerBitmap != null) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "data");
                    // RESULT_OK tells the caller the sticker is ready; the extra is only a marker.
                    setResult(RESULT_OK, intent);
                    ProgressDialog progressDialog = applyProgressDialog;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The screen closes only when a sticker bitmap exists.
                    finish();
                }
            } catch (Exception unused) {
                // On any exception the progress dialog is closed and the screen stays open.
                ProgressDialog progressDialog2 = applyProgressDialog;
                if (progressDialog2 != null) {
                    progressDialog2.dismiss();
                }
            }
        }
    }
}

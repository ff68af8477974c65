/*
 * Lists the device's MP3 files, loads one into a waveform view, and lets the user mark a start and
 * end point, play that range and save it as a cut. onCreate builds the views and starts
 * MusicLoadTask, whose background step scans the media store; its main-thread step fills the list
 * and calls loadAudioFile, which hands decoding and a seek test to helper threads. Selection and
 * scroll positions are held in waveform pixels and turned into seconds, milliseconds or frames
 * through the waveform view. updateDisplay applies scrolling, playhead and marker layout, driven
 * by waveform redraws, marker focus and playback, while a 100 ms poller keeps the two time fields
 * in step. Saving pauses playback, hands the frame range to SaveAudioThread and records the
 * selected clip in the shared loader.
 */
package com.video.effects.initimageloader.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.editor.AppState;
import app.audio.editor.AudioArrangeCallback;
import app.audio.editor.CancelListener;
import app.audio.editor.CutProgressListener;
import app.audio.editor.EffectItemClickListener;
import app.audio.editor.FinishOnClickListener;
import app.audio.editor.LoadSoundFileThread;
import app.audio.editor.SaveAudioThread;
import app.audio.editor.SeekTestThread;
import app.media.files.StorageUtils;
import com.audiocutter.app.editor.metadata.SongMetadata;
import com.audiocutter.app.editor.model.AudioClipInfo;
import com.audiocutter.sound.SoundFile;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.view.MarkerView;
import com.video.effects.initimageloader.view.View1;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import d.f.b.b.e.a.j1;
import d.f.b.b.e.a.k1;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Registered in initViews as listener of both marker views and the waveform view, so their
 * callbacks such as onWaveformDraw and onMarkerFocus arrive here on the activity.
 */
public class VideoScreenCutMp3 extends AppCompatActivity implements MarkerView.Listener,
        View1.Listener {

    /**
     * Set on each waveform draw to the waveform view's measured width; half of it is the distance
     * from the left edge to the view's centre, used to centre a position on screen.
     */
    public int markerWidth;
    /**
     * While touchActive is true, setOffset ignores requests and updateDisplay neither flings nor
     * eases. canPlaySubset is cleared in loadAudioFile, and startPlayback tries byte-range
     * playback only when it is true.
     */
    public boolean touchActive, canPlaySubset;
    /**
     * keepGoing is cleared when the loading dialog is cancelled. autoPlay plays a song picked in
     * the list once it is loaded.
     */
    public boolean keepGoing, autoPlay;

    /**
     * Index of the clip selected after the scan, and of the row the adapter marks checked when it
     * is built.
     */
    public static final int DEFAULT_INDEX = 0;
    public View1 waveform;

    /**
     * Set to the first scanned clip; on save it is also stored in InitLoader.instance.musicData.
     */
    public AudioClipInfo selectedClip;

    /**
     * Replaced as a whole by the background scan, then read on the main thread in onPostExecute.
     */
    public ArrayList<AudioClipInfo> audioClips;

    /**
     * The value "record" means no file has been chosen; onPostExecute loads audio only once it has
     * been replaced by a scanned path.
     */
    public String filePath = "record";

    public SoundFile soundFile;
    public File file;
    /**
     * Includes the leading dot, for example ".mp3", and becomes the suffix of the temporary save
     * file.
     */
    public String extension;

    public boolean loaded = false;
    public String title, artist;

    public TextView startText, endText;
    /**
     * startPlayback does nothing while it is null; onDestroy stops it if playing.
     */
    public MediaPlayer player;

    public boolean isPlaying;
    /**
     * Bounds of the current playback range in milliseconds of the whole file.
     */
    public int playStartMs, playEndMs;
    public boolean fileLoaded;
    public int lastPos;
    public int lastWidth, lastOffset;
    public long lastTime;
    public float zoomFactor;
    /**
     * Created in onCreate on the main thread before initViews, because updateDisplay can post to
     * it while the views are first laid out.
     */
    public Handler handler;
    public ImageButton previousButton, playButton, forwardButton;

    public RecyclerView recyclerView;

    public MarkerView startMarker;
    public MarkerView endMarker;
    /**
     * Pixel insets from fixed dp sizes: at density 2.0 they are 92 and 96 px, used to line each
     * marker up with its position.
     */
    public int startMarkerInset, endMarkerInset;
    /**
     * Mirror each marker's alpha, so updateDisplay changes alpha only when a marker crosses the
     * left edge instead of on every frame.
     */
    public boolean startMarkerVisible, endMarkerVisible;

    /**
     * Selection bounds in waveform pixels; the time fields, saving and playback all derive from
     * them.
     */
    public int endPos, startPos;
    /**
     * Largest waveform pixel position; stays 0 until a sound file is set, and bounds scrolling and
     * clampPos.
     */
    public int maxPos;
    /**
     * Fling speed; each updateDisplay call scrolls by a thirtieth of it and moves it 80 toward
     * zero.
     */
    public int flingVelocity;
    /**
     * scrollOffset is the pixel drawn at the waveform's left edge; targetOffset is where
     * updateDisplay is easing it to.
     */
    public int targetOffset, scrollOffset;
    public float density;
    public int topMarginPx, bottomMarginPx;

    public d.f.b.b.a.t.b_2 adView;
    public boolean markerTouched;
    public ProgressDialog progressDialog;
    public EffectItemAdapter adapter;
    public long loadStartMs;
    public Toolbar toolbar;

    /**
     * Positions last written to the time fields; both start at -1 so the poller's first run writes
     * them.
     */
    public int lastEndText, lastStartText;
    /**
     * File time in milliseconds that the player's position 0 maps to: playStartMs when only a byte
     * range is loaded, 0 when the whole file is.
     */
    public int seekBaseMs;
    public FrameLayout adContainer;

    /**
     * Scans the media store off the main thread, with a progress dialog shown before and dismissed
     * after the scan.
     */
    public class MusicLoadTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog loadingDialog;

        @Override
        public Void doInBackground(Void... params) {
            ArrayList<AudioClipInfo> clips = new ArrayList<>();

            String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION};

            // Asks for rows flagged as music, sorted by title A to Z.
            Cursor audioCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC");

            int idIndex = audioCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int titleIndex = audioCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int displayNameIndex = audioCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            int dataIndex = audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int durationIndex = audioCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            while (audioCursor.moveToNext()) {
                String dataPath = audioCursor.getString(dataIndex);
                // Keeps rows with a non-empty path ending in ".mp3"; the check is case-sensitive,
                // so a path ending in ".MP3" is skipped.
                if (!TextUtils.isEmpty(dataPath) && dataPath.endsWith(".mp3")) {
                    AudioClipInfo clipItem = new AudioClipInfo();
                    long clipId = audioCursor.getLong(idIndex);
                    String clipTitle = audioCursor.getString(titleIndex);
                    clipItem.path = dataPath;
                    clipItem.duration = audioCursor.getLong(durationIndex);
                    clipItem.displayName = audioCursor.getString(displayNameIndex);
                    clips.add(clipItem);
                }
            }
            audioCursor.close();
            // Written on the worker thread; onPostExecute reads it after the background step has
            // finished.
            audioClips = clips;
            // With at least one clip, the first becomes the selection and its path replaces
            // "record"; with none, filePath keeps its default.
            if(audioClips!=null && audioClips.size() > 0) {
                selectedClip = audioClips.get(DEFAULT_INDEX);
                filePath = selectedClip.path;
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(VideoScreenCutMp3.this);
            loadingDialog.setTitle("Please wait");
            loadingDialog.setMessage("Loading music...");
            loadingDialog.show();
        }

        @SuppressLint("ShowToast")
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();

            // An empty scan shows a toast and closes the activity; otherwise the list is bound and
            // the selected file starts loading.
            if (audioClips!=null && audioClips.size() > 0) {
                adapter = new EffectItemAdapter(audioClips);

                recyclerView.setLayoutManager(new LinearLayoutManager(VideoScreenCutMp3.this, RecyclerView.VERTICAL, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                if (!filePath.equals("record"))
                    loadAudioFile(VideoScreenCutMp3.this);
            }
            else {
                Toast.makeText(VideoScreenCutMp3.this, "No Music Found!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Prepares the activity for a new file: sets file, extension and title, shows a cancelable
     * progress dialog, then starts the seek test and the decode as two concurrent threads. For
     * "/music/a.b/song.mp3" the extension is ".mp3", since the last dot is used; a path with no
     * dot makes lastIndexOf return -1 and substring throw.
     */
    public static void loadAudioFile(VideoScreenCutMp3 activity) {
        activity.file = new File( activity.filePath);
        activity.extension =  activity.filePath.substring(activity.filePath.lastIndexOf('.'), activity.filePath.length());
        SongMetadata songMetadata = new SongMetadata(activity, activity.filePath);
        activity.title = songMetadata.title;
        activity.artist = songMetadata.artist;
        String titleLabel = activity.title;
        // Artist is appended only when present, giving a title such as "Song - Band"; otherwise
        // the title stands alone.
        if (activity.artist != null && activity.artist.length() > 0) {
            titleLabel += " - " + activity.artist;
        }
        activity.setTitle(titleLabel);
        activity.loadStartMs = System.currentTimeMillis();
        activity.fileLoaded = true;
        // Set before the dialog appears, so a cancel of this load is the only thing that clears
        // it.
        activity.keepGoing = true;

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setTitle(R.string.msg_loading);
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setOnCancelListener(new CancelListener(activity));
        activity.progressDialog.show();

        final CutProgressListener listener = new CutProgressListener(activity);

        // Cleared before the seek test thread starts; startPlayback reads it to choose between
        // byte-range and whole-file playback.
        activity.canPlaySubset = false;
        Thread seekTestThread = new SeekTestThread(activity);
        seekTestThread.start();

        // Only the load thread gets the progress listener; both threads get the activity itself.
        Thread loadThread = new LoadSoundFileThread(activity, listener);
        loadThread.start();
    }


    /**
     * Created as field initializers, so they exist before onCreate and initViews attach them to
     * the buttons.
     */
    public View.OnClickListener forwardListener = new ForwardClickListener();
    public View.OnClickListener playListener = new PlayClickListener();
    public View.OnClickListener previousListener = new PreviousClickListener();


    /**
     * Turns the selection from pixels to seconds to frames and hands the range to SaveAudioThread.
     * Duration is rounded to the nearest second: start 1.2 s and end 4.9 s give 3.7 + 0.5 = 4.2,
     * stored as 4.
     */
    public final void saveCut() {
        if (isPlaying)
            pausePlayback();

        String name = this.extension;

        // Creates the temp directory if missing; the result is not checked, and a failed create
        // surfaces when the save thread writes.
        StorageUtils.getTempAudioDir(this).mkdirs();
        // The file is "temp" plus the extension, for example "temp.mp3", and any earlier one is
        // deleted so the thread writes a fresh file.
        File file = new File(StorageUtils.getTempAudioDir(this), "temp" + name);
        if (file.exists())
            StorageUtils.deleteRecursive(file);

        String baseName = file.getAbsolutePath();

        if (baseName == null) {
            showError(new Exception(), R.string.msg_unique_name);
            return;
        }

        double startTime = waveform.pixelsToSeconds(startPos);
        double endTime = waveform.pixelsToSeconds(endPos);

        int startFrame = waveform.secondsToFrames(startTime);
        int endFrame = waveform.secondsToFrames(endTime);
        int duration = (int) (endTime - startTime + 0.5);
        // Not cancelable, so the user waits until the save thread ends the dialog.
        progressDialog = new ProgressDialog(this, R.style.AlertDialogDanger);
        progressDialog.setMessage("Please wait...saving");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Thread saveThread = new SaveAudioThread(this, baseName, startFrame, endFrame, duration, "temp");
        saveThread.start();
    }

    /**
     * Aims the view so the end position sits at the centre, then runs one display step; later
     * steps come from waveform redraws.
     */
    public final void scrollToEnd(){
        setOffset(endPos - markerWidth / 2);
        updateDisplay();
    }

    public final void scrollToStart(){
        setOffset(startPos - markerWidth / 2);
        updateDisplay();
    }

    /**
     * Resolves the string resource and forwards to the CharSequence overload.
     */
    public final void showError(final Exception err, int messageId) {
        showError(err, getResources().getText(messageId));
    }

    /**
     * The given text becomes the dialog message under the generic error title. The result is set
     * to cancelled first, and the dialog cannot be dismissed except by its OK button, whose
     * listener receives the activity.
     */
    public final void showError(final Exception err, CharSequence title) {
        CharSequence message = getResources().getText(R.string.msg_error);
        Intent result = new Intent();
        setResult(RESULT_CANCELED, result);

        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog)
                .setTitle(message)
                .setMessage(title)
                .setPositiveButton( R.string.msg_ok, new FinishOnClickListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * Synchronized like pausePlayback and startPlayback, since it is also reached from the
     * player's completion callback. It moves the playhead, advances scrolling one step, pushes
     * state to the waveform and lays out both markers.
     */
    public final synchronized void updateDisplay() {
        if (isPlaying) {
            // Adds seekBaseMs because a byte-range source starts at 0: with a range from 12000 ms
            // and the player at 3000 ms, the file time is 15000 ms.
            int now = player.getCurrentPosition() + seekBaseMs;
            int frames = waveform.millisToPixels(now);
            waveform.setPlayback(frames);
            // Keeps the playhead at the view's centre, within the bounds setOffset applies.
            setOffset(frames - markerWidth / 2);
            // Stops playback once the playhead reaches the end of the range.
            if (now >= playEndMs) {
                pausePlayback();
            }
        }

        if (!touchActive) {
            if (flingVelocity != 0) {
                // Fling: scroll by the velocity and slow it down each frame
                int offset = flingVelocity / 30;
                // With speed 500 this step scrolls 16 px and leaves speed 420; any speed from -80
                // to 80 stops at once.
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                }
                else
                if (flingVelocity < -80) {
                    flingVelocity += 80;
                }
                else
                    flingVelocity = 0;

                scrollOffset += offset;
                // Hitting either end stops the fling, so it cannot push past the waveform.
                if (scrollOffset + markerWidth / 2 > maxPos) {
                    scrollOffset = maxPos - markerWidth / 2;
                    flingVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    flingVelocity = 0;
                }
                // The target follows the fling, so easing does not pull the view back once the
                // fling ends.
                targetOffset = scrollOffset;
            } else {
                // Move the scroll offset gradually towards the target offset
                int delta = targetOffset - scrollOffset;
                // Moves a tenth of the gap when it is larger than 10 px, else one pixel: a gap of
                // 55 gives +5, 7 gives +1, -25 gives -2.
                if (delta > 10)
                    scrollOffset += delta / 10;
                
                else if (delta > 0)
                    scrollOffset += 1;
                
                else if (delta < -10)
                    scrollOffset += delta / 10;
                
                else if (delta < 0)
                    scrollOffset -= 1;
            }
        }

        // invalidate makes the waveform redraw, and the redraw calls onWaveformDraw, which calls
        // this method again while scrolling or playing; that loop animates the view.
        waveform.startPos = startPos;
        waveform.endPos = endPos;
        waveform.offset = scrollOffset;
        waveform.invalidate();
        // Accessibility descriptions carry the marker's time from formatTime, which is empty until
        // the waveform is ready.
        startMarker.setContentDescription(getResources().getText(R.string.msg_start_mark) + " " + formatTime(startPos));
        endMarker.setContentDescription(getResources().getText(R.string.msg_end_mark) + " " + formatTime(endPos));

        // Screen x of the start marker; once it would lie wholly off the left edge it is hidden
        // and parked at 0.
        int offsetStart = startPos - scrollOffset - startMarkerInset;
        if (offsetStart + startMarker.getWidth() < 0) {
            if (startMarkerVisible) {
                startMarker.setAlpha(0);
                startMarkerVisible = false;
            }
            offsetStart = 0;
        } else {
            if (!startMarkerVisible) {
                // Showing again is posted with no delay, so it runs on a later pass of the main
                // loop rather than inside this update.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startMarkerVisible = true;
                        startMarker.setAlpha(255);
                    }
                }, 0);                    
            }
        }

        // The end marker is shifted left by its own width less its inset, so its edge lines up
        // with endPos.
        int offsetEnd = endPos - scrollOffset - endMarker.getWidth() + endMarkerInset;
        if (offsetEnd + endMarker.getWidth() < 0) {
            if (endMarkerVisible) {
                endMarker.setAlpha(0);
                endMarkerVisible = false;
            }
            offsetEnd = 0;
        }
        else{
            if (!endMarkerVisible) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        endMarkerVisible = true;
                        endMarker.setAlpha(255);
                    }
                }, 0);
            }
        }
        // The start marker sits at the top margin; the end marker is placed at the bottom by
        // subtracting its height and the bottom margin from the waveform height.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                offsetStart,
                topMarginPx);
        startMarker.setLayoutParams(params);

        params = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                offsetEnd,
                waveform.getMeasuredHeight() - endMarker.getHeight() - bottomMarginPx);
        
        endMarker.setLayoutParams(params);
    }

    /**
     * Formats a pixel position as seconds with two decimals. 3.456 s gives 3 and 46, so "3.46";
     * 3.04 s gives "3.04"; 2.997 s rounds to 100 hundredths, carries to 3 and gives "3.00".
     */
    public final String formatTime(int pixels) {
        if (waveform != null && waveform.ready) {
            double time = waveform.pixelsToSeconds(pixels);
            int whole = (int) time;
            int frac = (int) (100 * (time - whole) + 0.5);
            if (frac >= 100) {
                whole++;
                frac -= 100;
                if (frac < 10)
                    frac *= 10;
            }
            return "" + whole + (frac < 10 ? ".0" + frac : "." + frac);
        } else
            return "";
    }

    /**
     * Created once; it reposts itself and onDestroy removes it.
     */
    public Runnable updater = new UpdateRunnable();

    /**
     * Order matters: the handler exists before initViews, and the toolbar is looked up only after
     * initViews has set the layout. The scan then starts, and the poller's first run is 100 ms
     * later.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        player = null;
        isPlaying = false;
        soundFile = null;
        markerTouched = false;
        handler = new Handler();
        initViews();
        toolbar = findViewById(R.id.myToolbar1);
        DrawerLayout drawerLayout = findViewById(R.id.topMenuBar);
        setSupportActionBar(toolbar);
        getSupportActionBar();

        MusicLoadTask myTask = new MusicLoadTask();
        myTask.execute();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        handler.postDelayed(updater, 100);
    }

    /**
     * Rewrites a time field only when its position changed and the field is not focused, so text
     * the user is typing is not overwritten. The afterTextChanged watcher ignores these writes
     * because the field is not focused, so there is no feedback loop.
     */
    public class UpdateRunnable implements Runnable{
        @Override
        public void run() {
            if (startPos != lastStartText && (! startText.hasFocus())) {
                startText.setText(formatTime(startPos));
                lastStartText = startPos;
            }
            
            if (endPos != lastEndText && (! endText.hasFocus())) {
                endText.setText(formatTime(endPos));
                lastEndText = endPos;
            }
            
            handler.postDelayed(updater, 100);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Starts the save thread and then stores the selection at once, without waiting for
            // the save to finish.
            case R.id.saves:
                saveCut();
                InitLoader.instance.musicData = selectedClip;
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a new ad view from the unit id resource, replaces whatever the container held, sets
     * the given size and passes it a request built from the listed test device entry.
     */
    public final void loadBanner(d.f.b.b.a.g_2 adSize){
        adView = new d.f.b.b.a.t.b_2(this);
        adView.setAdUnitId(getResources().getString(R.string.smart_banner_ads));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdSizes( adSize );
        j1 builder = new j1();
        builder.d.add("YOUR_TEST_DEVICE_ID");
        k1 adRequest = new k1( builder );
        adView.a.d( adRequest );
    }


    /**
     * Sets the layout and wires every view. The ad setup sits in a try that discards any
     * exception, so the editor is still built when it fails; without network the ad container is
     * collapsed to height 0.
     */
    public final void initViews() {
        setContentView(R.layout.video_screen_cut_mp3);
        try {
            if(AppState.hasInternetCapability(this.getApplicationContext())) {
                MobileAds.initialize(this, new AudioArrangeCallback(this));

                ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration(-1, -1, null, testDeviceIds));

                adContainer = findViewById(R.id.ad_view_container);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                // The container width can be 0 before layout, so the screen width is used; 1080 px
                // at density 2.75 gives an ad width of 392 dp.
                float adWidthPixels = adContainer.getWidth();

                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                int adWidth = (int) (adWidthPixels / density);
                d.f.b.b.a.g_2 adSize = d.f.b.b.a.g_2.a(this, adWidth);
                loadBanner(adSize);
            }
            else {
                adContainer = findViewById(R.id.ad_view_container);
                adContainer.getLayoutParams().height = 0;
            }
        }catch (Exception e){}

        recyclerView = findViewById(R.id.recycleView1);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        // Converts fixed dp sizes to pixels with this screen's density.
        startMarkerInset = (int) (46 * density);
        endMarkerInset = (int) (48 * density);
        topMarginPx = (int) (10 * density);
        bottomMarginPx = (int) (10 * density);

        startText = findViewById(R.id.myEditText1);
        startText.addTextChangedListener(textWatcher);
        endText = findViewById(R.id.myEditText2);
        endText.addTextChangedListener(textWatcher);

        playButton = findViewById(R.id.imageButtonPlay);
        playButton.setOnClickListener(playListener);
        previousButton = findViewById(R.id.imageButtonPrevious);
        previousButton.setOnClickListener(previousListener);
        forwardButton = findViewById(R.id.imageButtonForward);
        forwardButton.setOnClickListener(forwardListener);
        updatePlayButton();

        waveform = findViewById(R.id.myWaveFormView);
        waveform.setListener(this);
        maxPos = 0;
        lastStartText = -1;
        lastEndText = -1;
        // soundFile is null on the onCreate path, so the waveform gets its data and maxPos only
        // when a file is already present.
        if (soundFile != null) {
            waveform.setSoundFile(soundFile);
            waveform.setDensity(density);
            maxPos = waveform.getMaxPos();
        }

        startMarker = findViewById(R.id.markerViews1);
        startMarker.setListener(this);
        startMarker.setAlpha(255);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        startMarkerVisible = true;

        endMarker = findViewById(R.id.markerViews2);
        endMarker.setListener(this);
        endMarker.setAlpha(255);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        endMarkerVisible = true;

        updateDisplay();
    }

    /**
     * Each drawn waveform frame moves the view on toward its target and the playhead on, until
     * both rest.
     */
    @Override
    public void onWaveformDraw() {
        markerWidth = waveform.getMeasuredWidth();
        if (targetOffset != scrollOffset || isPlaying)
            updateDisplay();
    }

    /**
     * Aims the view at the focused marker's position and clears markerTouched. The first display
     * step is posted 100 ms later; the following ones come from waveform redraws until the view
     * reaches the target.
     */
    @Override
    public void onMarkerFocus(MarkerView marker){
        markerTouched = false;
        if (marker == startMarker)
            setOffset(startPos - markerWidth / 2);
        else
            setOffset(endPos - markerWidth / 2);

        handler.postDelayed(new Runnable() {
            public void run() {
                updateDisplay();
            }
        }, 100);
    }

    /**
     * Shared by both time fields; only the focused field is parsed, so "2.5" typed in the start
     * field sets startPos to the pixel for 2.5 s. Text that does not parse, such as an empty
     * field, keeps the old position.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void afterTextChanged(Editable s) {
            if (startText.hasFocus()) {
                try {
                    startPos = waveform.secondsToPixels(Double.parseDouble(startText.getText().toString()));
                    updateDisplay();
                } catch (NumberFormatException e) {}
            }
            if (endText.hasFocus()) {
                try {
                    endPos = waveform.secondsToPixels(Double.parseDouble(endText.getText().toString()));
                    updateDisplay();
                } catch (NumberFormatException e) {}
            }
        }
    };

    /**
     * The argument is a pixel offset for the left edge; it sets only targetOffset, clamped to 0 to
     * maxPos - markerWidth / 2. With maxPos 2000 and width 800 the upper bound is 1600; when
     * maxPos is below half the width, the lower bound wins and the target is 0.
     */
    public final void setOffset(int seconds) {
        if (touchActive)
            return;
        targetOffset = seconds;
        if (targetOffset + markerWidth / 2 > maxPos) {
            targetOffset = maxPos - markerWidth / 2;
        }
        if (targetOffset < 0) {
            targetOffset = 0;
        }
    }

    public final void resetState(){

    }

    /**
     * Bounds a pixel position to 0 to maxPos inclusive.
     */
    public final int clampPos(int offset) {
        if (offset < 0)
            return 0;
        else if (offset > maxPos)
            return maxPos;
        else
            return offset;
    }

    /**
     * Shows pause while playing and play otherwise, with a matching accessibility description.
     */
    public final void updatePlayButton() {
        if (isPlaying) {
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            playButton.setContentDescription(getResources().getText(R.string.msg_stop));
        } else {
            playButton.setImageResource(android.R.drawable.ic_media_play);
            playButton.setContentDescription(getResources().getText(R.string.msg_play));
        }
    }

    /**
     * Pauses only a player that is playing, then removes the playhead and resets the button, so it
     * can run when playback already stopped.
     */
    public final synchronized void pausePlayback() {
        if (player != null && player.isPlaying())
            player.pause();

        waveform.setPlayback(-1);
        isPlaying = false;
        updatePlayButton();
    }

    /**
     * Toggles: while playing it only pauses. The range end depends on where play starts: before
     * startPos it ends at startPos, past endPos it runs to maxPos, and otherwise it ends at
     * endPos. The buttons and space key pass startPos, so they play the selection.
     */
    public final synchronized void startPlayback(int startPos) {
        if (isPlaying) {
            pausePlayback();
            return;
        }
        if(player == null || startPos == -1)
            return;
        try {
            playStartMs = waveform.pixelsToMillis(startPos);
            int pos;
            if (startPos < this.startPos)
                pos = this.startPos;
            else
            if (startPos > this.endPos){
                pos = maxPos;
            }
            else
                pos = this.endPos;

            playEndMs = waveform.pixelsToMillis(pos);
            seekBaseMs = 0;
            // Converts the range from milliseconds to seconds to frames to byte offsets in the
            // file.
            int startByte = soundFile.framesToBytes(waveform.secondsToFrames(playStartMs * 0.001));
            int endByte = soundFile.framesToBytes(waveform.secondsToFrames(playEndMs * 0.001));
            // When allowed and both offsets are valid, only that byte range is loaded, so player
            // time 0 is playStartMs; if that fails, the whole file is loaded with base 0. When not
            // allowed, the player keeps its current source.
            if (canPlaySubset && startByte >= 0 && endByte >= 0) {
                try {
                    player.reset();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The player keeps its own copy of the descriptor, so the stream is closed here.
                    try (FileInputStream in = new FileInputStream(file.getAbsolutePath())) {
                        player.setDataSource(in.getFD(), startByte, endByte - startByte);
                    }
                    player.prepare();
                    seekBaseMs = playStartMs;
                } catch (Exception e) {
                    System.out.println("Exception trying to play file subset");
                    player.reset();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource(file.getAbsolutePath());
                    player.prepare();
                    seekBaseMs = 0;
                }
            }
            // Completion runs pausePlayback so the playhead and button reset.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public synchronized void onCompletion(MediaPlayer mediaPlayer) {
                    pausePlayback();
                }
            });
            isPlaying = true;

            // With the whole file loaded the player must seek to the range start; with a byte
            // range it already begins there.
            if (seekBaseMs == 0)
                player.seekTo(playStartMs);

            player.start();
            updateDisplay();
            updatePlayButton();
        } catch (Exception e) {
            showError(e, R.string.msg_play_error);
            return;
        }
    }

    public class PlayClickListener implements View.OnClickListener{

        @Override
        public void onClick(View sender) {
            startPlayback(startPos);
        }

    }

    /**
     * While playing, jumps back 5 s but not before the range start in player time, playStartMs -
     * seekBaseMs. With the whole file, start 10000 and position 12000, 7000 is raised to 10000.
     * When stopped, it focuses the start marker and scrolls to it.
     */
    public class PreviousClickListener implements View.OnClickListener{
        @Override
        public void onClick(View sender) {
            if (isPlaying) {
                int newpos = player.getCurrentPosition() - 5000;
                if (newpos < playStartMs - seekBaseMs)
                    newpos = playStartMs - seekBaseMs;
                player.seekTo(newpos);
            } else {
                startMarker.requestFocus();
                onMarkerFocus(startMarker);
            }
        }
    }

    /**
     * Mirror of the previous button: forward 5 s, capped at the range end in player time; when
     * stopped, it moves to the end marker.
     */
    public class ForwardClickListener implements View.OnClickListener{
        @Override
        public void onClick(View sender) {
            if (isPlaying) {
                int newpos = player.getCurrentPosition() + 5000;
                if (newpos > playEndMs - seekBaseMs)
                    newpos = playEndMs - seekBaseMs;
                player.seekTo(newpos);
            } else {
                endMarker.requestFocus();
                onMarkerFocus(endMarker);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a cancelled result to the caller before the activity closes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Uses the shared menu and drops its delete-all item for this screen.
        inflater.inflate(R.menu.item_menu_3, menu);
        menu.removeItem(R.id.deleteall);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public View onCreateView(View view, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(view, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    @Override
    public void onDestroy() {
        // Stops the player only if it is playing.
        if(player !=null && player.isPlaying())
            player.stop();
        // It is released too, and the 100 ms poller is taken off the handler.
        if(player !=null)
            player.release();
        player = null;
        handler.removeCallbacks(updater);
        try{
            if(adView !=null)
                adView.a();
        }catch (Exception e){}
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Space toggles playback of the selection, the same as the play button.
        if (keyCode ==  KeyEvent.KEYCODE_SPACE) {
            startPlayback(startPos);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        try{
            if(adView !=null)
                adView.b();
        }catch (Exception e){}
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            if(adView !=null)
                adView.c();
        }catch (Exception e){}
    }

    /**
     * Shows one checkbox row per clip. checkedItems tracks which rows are checked and starts with
     * the default row, matching selectedClip; each row's click goes to an EffectItemClickListener
     * given this adapter and the row index.
     */
    public class EffectItemAdapter extends RecyclerView.Adapter {

        public SparseBooleanArray checkedItems = new SparseBooleanArray();
        public int selectedIndex=0;
        public ArrayList<AudioClipInfo> clips;
        public final VideoScreenCutMp3 owner = VideoScreenCutMp3.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, final int viewType) {
            return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item_song_cutter, viewGroup, false));
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {

            public CheckBox checkBox;

            public SongViewHolder( View view) {
                super(view);
                this.checkBox = view.findViewById(R.id.songName);
            }
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder, final int index) {
            SongViewHolder viewHolder = (SongViewHolder) holder;
            viewHolder.checkBox.setText(clips.get(index).displayName);
            // Reads the state with a false default so a recycled row shows its own state, not the
            // previous row's.
            viewHolder.checkBox.setChecked(checkedItems.get(index, false));
            // A fresh listener is attached on each bind, tied to the index this row is bound to
            // now.
            viewHolder.checkBox.setOnClickListener(new EffectItemClickListener(this, index));
        }

        public EffectItemAdapter(ArrayList<AudioClipInfo> clips) {
            this.clips = clips;
            // Marks the default row checked when the adapter is built, as selectedClip is that
            // same clip.
            checkedItems.put(DEFAULT_INDEX, true);
        }

        @Override
        public int getItemCount() {
            return this.clips.size();
        }
    }
}

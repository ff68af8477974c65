/*
 * Shows a finished video with playback controls and lets the user share it. onCreate reads the
 * video path from the launching intent and registers this activity as the listener for the player,
 * seek bar, play button and share icons. It sets up a banner only when AppState reports internet
 * capability. While the video plays, a ProgressUpdater posted on the shared handler every 100 ms
 * copies the player position into the seek bar and time labels; pausing, starting a drag,
 * completion and onDestroy each remove it from the handler. The share buttons send the file as a
 * FileProvider content URI, with a text that includes the app's store link.
 */
package com.video.effects.initimageloader.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.rating.RatingDialog;

import app.audio.editor.AppState;
import com.video.effects.initimageloader.InitLoader;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import app.media.files.StorageUtils;
import com.video.effects.initimageloader.view.VideoView1;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import d.f.b.b.a.t.b_2;
import d.f.b.b.e.a.j1;
import d.f.b.b.e.a.k1;

import java.io.File;
import java.util.ArrayList;

/**
 * onCreate registers this activity for all three listener roles, so playback callbacks, taps and
 * seek bar events all land in methods of this class.
 */
public class VideoScreenShare extends AppCompatActivity implements VideoView1.PlayPauseListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public FrameLayout adContainer;
    public b_2 adView;
    /**
     * Set by CompletionListener and cleared when playback is restarted from onClick.
     * ProgressUpdater stops reposting itself while it is true.
     */
    public boolean completed;
    public Long elapsedMillis = 0L;
    /**
     * Created when the activity is constructed, so it posts to the main thread and the posted
     * updates may touch views directly.
     */
    public Handler handler = new Handler();
    public ImageView playPauseButton;
    public TextView positionText;
    public Runnable progressRunnable = new ProgressUpdater();
    /**
     * Becomes the first part of shareText, which onCreate completes by appending the store URL for
     * this package.
     */
    public String shareMessage = "Create your love video by below app link and click app link to download app\n";
    public String shareText;
    public SeekBar seekBar;
    /**
     * Holds the last playback position in milliseconds that ProgressUpdater read from the player,
     * and that value drives the seek bar.
     */
    public int currentPosition;
    public TextView durationText;
    public File videoFile;
    public String videoPath;
    public VideoView1 videoView;

    /**
     * Replaces whatever the container holds with a new b_2, so each call leaves exactly one child
     * in adContainer. The adView field then refers to it for the pause, resume and destroy calls.
     */
    public final void loadBanner(final d.f.b.b.a.g_2 adSize) {
        b_2 newAdView = new b_2(this);
        this.adView = newAdView;
        newAdView.setAdUnitId(getResources().getString(R.string.smart_banner_ads));
        this.adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.adView);
        this.adView.setAdSizes(adSize);

        // register the test device and load the ad
        j1 requestBuilder = new j1();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        k1 request = new k1(requestBuilder);
        this.adView.a.d(request);
    }

    @SuppressLint("ShowToast")
    public void shareToApp(String package_name, String name) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // leaves installed false and leads to the warning dialog.
        boolean installed = false;
        try {
            getPackageManager().getPackageInfo(package_name, 1);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (installed) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
            intent.putExtra("android.intent.extra.TEXT", this.shareText);
            // Setting the package restricts the chooser to that one app.
            intent.setPackage(package_name);
            // getUriForFile needs the authority from resources to match a declared FileProvider,
            // and the file must lie under one of its configured paths, or it throws
            // IllegalArgumentException.
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), this.videoFile));
            startActivity(Intent.createChooser(intent,"Share via"));
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoScreenShare.this);
        alertDialog.setTitle("Warning");
        alertDialog.setMessage(name + " App not found");
        alertDialog.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    public void onClick(View view) {
        int x = view.getId();
        // The video view, the play button and myView1 all toggle playback. Pausing returns at
        // once, and the fade and stop of updates follow through onVideoPause.
        if(x == R.id.MyVideoView1 || x == R.id.imgButtonPlayPause || x == R.id.myView1 ) {
            if (this.videoView.isPlaying()) {
                this.videoView.pause();
                return;
            } else {
                this.videoView.start();
                // Cleared after a restart so that ProgressUpdater, which stops once completed is
                // true, runs again after the clip has finished.
                this.completed = false;
            }
        }else {
            switch (x) {
                case R.id.imgShareAll: {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("video/*");
                    intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
                    intent.putExtra("android.intent.extra.TEXT", this.shareText);
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), this.videoFile));
                    startActivity(Intent.createChooser(intent,"Share via"));
                    return;
                }
                case R.id.imgShareFb:
                    shareToApp("com.facebook.katana", "Facebook");
                    return;

                case R.id.imgShareInsta:
                    shareToApp("com.instagram.android", "Instagram");
                    return;

                case R.id.imgShareWhatsapp:
                    shareToApp("com.whatsapp", "Whatsapp");
                    return;
                default:
                    return;
            }
        }
    }

    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.video_screen_share);
        // Any exception during banner setup is swallowed, so the player and share buttons below
        // are still wired when the banner fails.
        try {
            shareText = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();

            if(AppState.hasInternetCapability(getApplicationContext())) {
                MobileAds.initialize(this, status -> {
                });
                ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration(-1, -1, null, testDeviceIds));

                adContainer = findViewById(R.id.ad_view_container);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float scaleFactor = outMetrics.density;
                // During onCreate the container has not been laid out yet, so its width is usually
                // 0 and the screen width is used instead.
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Converts pixels to density-independent units. For example, 1080 px at density
                // 2.625 gives 411.
                int adWidth = (int) (adWidthPixels / scaleFactor);
                loadBanner(d.f.b.b.a.g_2.a(VideoScreenShare.this, adWidth));
            }else{
                // Without internet capability, the container's height is set to 0 so it takes no
                // space.
                adContainer = findViewById(R.id.ad_view_container);
                (adContainer.getLayoutParams()).height = 0;
            }

        } catch (Exception ignored) {
        }

        this.videoView = (VideoView1) findViewById(R.id.MyVideoView1);
        this.positionText = findViewById(R.id.txtButtonDuration);
        this.durationText = findViewById(R.id.txtDurationMyVideo);
        this.playPauseButton = findViewById(R.id.imgButtonPlayPause);
        this.seekBar = findViewById(R.id.seekBarMyVideo);
        // The launching intent must carry the video path under EXTRA_TEXT; if it is missing, new
        // File(null) throws a NullPointerException and onCreate fails.
        this.videoPath = getIntent().getStringExtra("android.intent.extra.TEXT");
        this.videoFile = new File(this.videoPath);
        this.videoView.setVideoPath(this.videoPath);
        TextView toolbar = findViewById(R.id.myToolbar123);
        toolbar.setText("Share creation");
        this.videoView.setOnPlayPauseListner(VideoScreenShare.this);
        this.videoView.setOnPreparedListener(new PreparedListener());

        findViewById(R.id.myView1).setOnClickListener(VideoScreenShare.this);
        findViewById(R.id.imgShareFb).setOnClickListener(VideoScreenShare.this);
        findViewById(R.id.imgShareWhatsapp).setOnClickListener(VideoScreenShare.this);
        findViewById(R.id.imgShareInsta).setOnClickListener(VideoScreenShare.this);
        findViewById(R.id.imgShareAll).setOnClickListener(VideoScreenShare.this);
        this.videoView.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(new CompletionListener());
        try {
            // the rating dialog is only offered the first time
            ++AppState.counter;
            // AppState.counter is read through the class, so it counts creations of this screen
            // across instances rather than per activity.
            if (AppState.counter <= 1) {
                RatingDialog.show(this, "Rate Us", "Give rating so that we can evaluate our app.", "Continue", "Close", "Your rating submitted to us successfully.", Color.parseColor("#f44336"), 5);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Removing any pending update first ensures that only one ProgressUpdater chain runs, even
     * when play and the end of a drag both schedule one.
     */
    public void scheduleProgressUpdate() {
        try {
            this.handler.removeCallbacks(this.progressRunnable);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.handler.postDelayed(this.progressRunnable, 100L);
    }

    /**
     * Playback started: the labels and seek bar follow it, and the button fades out.
     */
    public void onVideoPlay() {
        scheduleProgressUpdate();
        fadeButton(1f, 0f, new FadeOutListener());
    }

    public void onVideoPause() {
        this.handler.removeCallbacks(this.progressRunnable);
        fadeButton(0f, 1f, new FadeInListener());
    }

    /**
     * Runs a 500 ms alpha change on the play button. The animation does not keep its final alpha,
     * so the visibility changes made by the listeners decide whether the button stays hidden.
     */
    private void fadeButton(float from, float to, Animation.AnimationListener listener) {
        Animation fade = new AlphaAnimation(from, to);
        fade.setDuration(500);
        fade.setAnimationListener(listener);
        this.playPauseButton.startAnimation(fade);
    }

    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP brings an existing VideoScreenSlash forward and closes the activities above
        // it. The extra marks that it was reached from this screen.
        Intent intentAwal = new Intent(this, VideoScreenSlash.class);
        intentAwal.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentAwal.putExtra("EXTRA_FROM_VIDEO", true);
        startActivity(intentAwal);
    }

    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        public void onCompletion(MediaPlayer mp) {
            VideoScreenShare.this.completed = true;
            VideoScreenShare.this.handler.removeCallbacks(VideoScreenShare.this.progressRunnable);
            // On completion both labels show the full duration, so the position label reads the
            // end time rather than the last 100 ms sample.
            VideoScreenShare.this.positionText.setText(StorageUtils.formatDuration(mp.getDuration()));
            VideoScreenShare.this.durationText.setText(StorageUtils.formatDuration(mp.getDuration()));
        }
    }

    public class FadeInListener implements Animation.AnimationListener {
        public void onAnimationRepeat(Animation animation) {
        }

        public FadeInListener() {
        }

        public void onAnimationStart(Animation animation) {
            // Made visible before the fade from 0 to 1 starts, because a fade-out may have left it
            // INVISIBLE.
            VideoScreenShare.this.playPauseButton.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animation animation) {
        }
    }

    public class FadeOutListener implements Animation.AnimationListener {
        public void onAnimationRepeat(Animation animation) {
        }

        public FadeOutListener() {
        }

        public void onAnimationStart(Animation animation) {
            VideoScreenShare.this.playPauseButton.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animation animation) {
            // The alpha animation alone would restore full opacity when it ends, so hiding the
            // button here is what keeps it gone during playback.
            VideoScreenShare.this.playPauseButton.setVisibility(View.INVISIBLE);
        }
    }

    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    public void onDestroy() {
        // adView stays null when the no-internet branch in onCreate ran, or when banner setup
        // threw an exception before loadBanner assigned it.
        if (this.adView != null) {
            this.adView.a();
        }
        // Stopping playback and removing the posted updater ensures that no update touches the
        // views after the activity is gone.
        this.videoView.stopPlayback();
        this.handler.removeCallbacks(this.progressRunnable);
        super.onDestroy();
    }

    public void onPause() {
        if (this.adView != null) {
            this.adView.b();
        }
        super.onPause();
        this.videoView.pause();
    }

    /**
     * Seeking is done only when the touch ends, so progress changes made while dragging, or by
     * ProgressUpdater, do not move the player.
     */
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }

    public void onResume() {
        getApplicationContext();
        // Runs on every resume, before super.onResume, not only on first creation.
        InitLoader.init();
        InitLoader.load();
        super.onResume();
        if (this.adView != null) {
            this.adView.c();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the updater so its 100 ms writes to the seek bar do not fight the user's drag.
        this.handler.removeCallbacks(this.progressRunnable);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.progressRunnable);
        this.currentPosition = (int) (seekBar.getProgress() / 100.0 * (this.videoView.getDuration() / 1000)) * 1000;
        // The seek bar's maximum is the clip duration in milliseconds, set in onPrepared, so its
        // progress can be passed straight to seekTo.
        this.videoView.seekTo(seekBar.getProgress());
        // Updates resume only if the video is still playing; a paused player keeps the dragged
        // position without further polling.
        if (this.videoView.isPlaying()) {
            scheduleProgressUpdate();
        }
    }

    public class PreparedListener implements MediaPlayer.OnPreparedListener {


        public void onPrepared(MediaPlayer mediaPlayer) {
            // Starts from 100 ms into the clip before the labels are filled from the player.
            mediaPlayer.seekTo(100);
            // Because the maximum equals the duration in ms, every seek bar value is a millisecond
            // position. For example, a 45-second clip gives a maximum of 45000.
            VideoScreenShare.this.seekBar.setMax(mediaPlayer.getDuration());
            int durationSeconds = mediaPlayer.getDuration() / 1000;
            VideoScreenShare.this.positionText.setText(StorageUtils.formatDuration(mediaPlayer.getCurrentPosition()));
            VideoScreenShare.this.durationText.setText(StorageUtils.formatDuration(mediaPlayer.getDuration()));
        }
    }

    public class ProgressUpdater implements Runnable {
        public ProgressUpdater() {
        }

        @TargetApi(11)
        public void run() {
            // When completed is true the updater neither refreshes the views nor posts itself
            // again, which ends the 100 ms polling loop.
            if (!VideoScreenShare.this.completed) {
                VideoScreenShare.this.currentPosition = VideoScreenShare.this.videoView.getCurrentPosition();
                VideoScreenShare.this.elapsedMillis = VideoScreenShare.this.elapsedMillis + 100L;
                VideoScreenShare.this.positionText.setText(StorageUtils.formatDuration(VideoScreenShare.this.videoView.getCurrentPosition()));
                VideoScreenShare.this.durationText.setText(StorageUtils.formatDuration(VideoScreenShare.this.videoView.getDuration()));
                VideoScreenShare.this.seekBar.setProgress(VideoScreenShare.this.currentPosition);
                // Reposting itself keeps the updates running at about 10 per second until it is
                // removed from the handler or completed becomes true.
                VideoScreenShare.this.handler.postDelayed(this, 100);
            }
        }
    }
}

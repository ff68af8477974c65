/*
 * Exercises the MP3 cutting screen from end to end. Each test writes real MP3s with ffmpeg into a
 * temporary folder and lists them through a MediaStore provider backed by an in-memory SQLite
 * table. It then opens the screen and drives its fields, buttons, menu and lifecycle. Shared
 * helpers wait on the main looper for the screen's background loading, advance time in drawn
 * frames and find error dialogs. setUp must run first, since it registers the provider and fixes
 * every player's duration. Tests add rows before building the activity, which lists them as it
 * starts.
 */
package com.video.effects.initimageloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.audiocutter.sound.SoundFile;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.media.files.StorageUtils;

/**
 * The cutter on MP3 files made with ffmpeg and listed in a MediaStore held by an in-memory table.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenCutMp3Test {

    /**
     * Holds the generated MP3s; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** MediaStore's audio table, for the authority "media". */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set in onCreate, which Robolectric calls when the provider is set up, so the tests never
         * see it null.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each test starts with an empty audio
            // table.
            db = SQLiteDatabase.create(null);
            // Holds the columns the tests insert, plus _size and mime_type, which stay null.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT,"
                    + " _display_name TEXT, duration INTEGER, is_music INTEGER, _size INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so any query to this authority, even one for a single row's id,
            // returns every matching row of the table.
            return db.query("audio", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the given uri. SQLite's insert gives -1 on failure, and
            // that value would be appended as it is.
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MediaProvider media;

    @Before
    public void setUp() {
        // Registers the provider under the authority that MediaStore's content uris use, so the
        // screen's queries land here.
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Every MediaPlayer source is reported as 3000 ms long with no preparation delay, whatever
        // the file really holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** An MP3 of a sine tone, made by ffmpeg with the given extra output options. */
    public static File mp3(File dir, String name, String seconds, String... options) throws Exception {
        File out = new File(dir, name);
        // The command is built as a list, so the sine source's filter text needs no shell quoting.
        // ffmpeg must be on the PATH.
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-v", "error", "-y",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "libmp3lame"));
        // Extra options go after the codec and before the output path, so they apply to the
        // output.
        cmd.addAll(java.util.Arrays.asList(options));
        cmd.add(out.getPath());
        // A nonzero exit fails the test at once instead of leaving a missing or partial file
        // behind.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    /**
     * Every row claims 3000 ms, whatever the file's real length. An isMusic of 0 marks a row the
     * screen leaves out of its list.
     */
    private void addSong(File file, String title, String artist, int isMusic) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("title", title);
        row.put("artist", artist);
        row.put("_display_name", file.getName());
        row.put("duration", 3000);
        row.put("is_music", isMusic);
        media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about 10 s in all. Each round runs the due
     * main-looper tasks, so results posted by background threads are delivered. The final idle and
     * assert turn a timeout into a failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private VideoScreenCutMp3 openLoaded() throws Exception {
        // setup() takes the screen through create, start and resume. The wait then covers three
        // things: the waveform becoming ready, the player being made and the progress dialog
        // closing.
        VideoScreenCutMp3 screen = Robolectric.buildActivity(VideoScreenCutMp3.class).setup().get();
        waitFor(() -> screen.waveform.ready && screen.player != null && !screen.progressDialog.isShowing());
        return screen;
    }

    /** Lets time pass while the waveform is drawn at 50 frames a second, as the display would. */
    private static void frames(VideoScreenCutMp3 screen, int millis) {
        // Draws into an off-screen bitmap the same size as the waveform view.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.waveform.getWidth(), screen.waveform.getHeight(),
                Bitmap.Config.ARGB_8888));
        // Steps are 20 ms, so millis is rounded up to a multiple of 20; for example, 30 gives two
        // steps. Each step advances the main looper's clock before drawing.
        for (int t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.waveform.draw(canvas);
        }
    }

    /** The error dialog with the given message, once it shows. */
    private static AlertDialog errorDialog(CharSequence message) throws InterruptedException {
        // The message must match exactly. Any other dialog, even from the same screen, keeps the
        // wait going until it times out.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(TextView field, String text) {
        // Focuses the field first, so the change arrives on the focused field, as with real
        // typing.
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void listsMusicByTitleAndLoadsTheFirst() throws Exception {
        addSong(mp3(folder.getRoot(), "b.mp3", "2"), "Beta", "Band", 1);
        addSong(mp3(folder.getRoot(), "a.mp3", "3"), "Alpha", "Band", 1);
        // c.mp3 renamed to .m4a still holds MP3 data, so only its name can keep it out of the
        // list. Titled Aardvark, it would otherwise sort first.
        File m4a = new File(folder.getRoot(), "c.m4a");
        mp3(folder.getRoot(), "c.mp3", "1").renameTo(m4a);
        addSong(m4a, "Aardvark", "Band", 1);
        // ring.mp3 is never created, and its is_music of 0 keeps it out of the list.
        addSong(new File(folder.getRoot(), "ring.mp3"), "Ring", "Phone", 0);
        VideoScreenCutMp3 screen = openLoaded();

        // Only a.mp3 and b.mp3 remain, ordered by title (Alpha, then Beta) rather than by the
        // order they were inserted.
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("a.mp3", screen.audioClips.get(0).displayName);
        assertEquals("b.mp3", screen.audioClips.get(1).displayName);
        assertSame(screen.audioClips.get(0), screen.selectedClip);
        assertEquals("Alpha - Band", screen.getTitle().toString());
        // 3 s at 44.1 kHz is about 115 frames of 1152 samples; the markers span the whole song.
        assertEquals(115, screen.soundFile.numFrames, 2);
        assertEquals(screen.soundFile.numFrames, screen.maxPos);
        assertEquals(0, screen.startPos);
        assertEquals(screen.maxPos, screen.endPos);
        // Lets posted UI updates run, so the end field shows the formatted end marker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(screen.formatTime(screen.maxPos), screen.endText.getText().toString());
        // The song lasts about 3 s, so the shown end time begins with a 3 and a decimal point.
        assertTrue(screen.endText.getText().toString().startsWith("3."));
    }

    @Test
    public void noMusicSaysSoAndCloses() throws Exception {
        VideoScreenCutMp3 screen = Robolectric.buildActivity(VideoScreenCutMp3.class).setup().get();
        // With an empty table, the screen shows a toast and finishes by itself.
        waitFor(screen::isFinishing);
        assertEquals("No Music Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seekTestResultIsKeptForAWeek() throws Exception {
        addSong(mp3(folder.getRoot(), "a.mp3", "3"), "Alpha", "Band", 1);
        // getPreferences is keyed by the activity class, so this never-started instance writes to
        // the same store the screen will read.
        Activity probe = Robolectric.buildActivity(VideoScreenCutMp3.class).get();
        // A true result dated now is within a week, so the screen takes the stored result instead
        // of testing seeking again.
        probe.getPreferences(0).edit().putBoolean("seek_test_result", true)
                .putLong("seek_test_date", System.currentTimeMillis()).commit();
        assertTrue(openLoaded().canPlaySubset);
    }

    @Test
    public void previousAndForwardStayInsideThePlayedRange() throws Exception {
        addSong(mp3(folder.getRoot(), "a.mp3", "3"), "Alpha", "Band", 1);
        // Presets the seek test result, so canPlaySubset is true and playback loads only the
        // marked range.
        Robolectric.buildActivity(VideoScreenCutMp3.class).get().getPreferences(0).edit()
                .putBoolean("seek_test_result", true).putLong("seek_test_date", System.currentTimeMillis()).commit();
        VideoScreenCutMp3 screen = openLoaded();
        type(screen.startText, "1.0");
        type(screen.endText, "2.5");
        screen.playButton.performClick();
        // Only the range from 1.0 s is loaded, so the player counts from there.
        assertEquals(screen.playStartMs, screen.seekBaseMs);
        screen.previousButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player's position plus the base gives the time within the whole song. The 30 ms
        // tolerance allows for rounding to frames of 1152 / 44100 ≈ 26 ms.
        assertEquals(screen.playStartMs, screen.player.getCurrentPosition() + screen.seekBaseMs, 30);
        screen.forwardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.playEndMs, screen.player.getCurrentPosition() + screen.seekBaseMs, 30);
    }

    @Test
    public void choosingAnotherSongStopsAndLoadsIt() throws Exception {
        addSong(mp3(folder.getRoot(), "a.mp3", "3"), "Alpha", "Band", 1);
        addSong(mp3(folder.getRoot(), "b.mp3", "2"), "Beta", "Duo", 1);
        VideoScreenCutMp3 screen = openLoaded();
        screen.playButton.performClick();
        assertTrue(screen.isPlaying);
        SoundFile first = screen.soundFile;
        android.media.MediaPlayer firstPlayer = screen.player;

        // Tapping the second row stops the current playback at once and moves the checked flag to
        // row 1.
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(screen.isPlaying);
        assertFalse(firstPlayer.isPlaying());
        assertTrue(screen.adapter.checkedItems.get(1));
        assertFalse(screen.adapter.checkedItems.get(0));
        // The new song's player and frames come from two threads; then the load plays it.
        for (int i = 0; i < 1000 && (screen.soundFile == first || screen.player == firstPlayer); i++) {
            Thread.sleep(10);
        }
        waitFor(() -> screen.waveform.ready && !screen.progressDialog.isShowing() && screen.isPlaying);
        assertEquals("Beta - Duo", screen.getTitle().toString());
        // 2 s at 44.1 kHz is 88200 samples, and 88200 / 1152 ≈ 76.6, so about 77 frames.
        assertEquals(77, screen.maxPos, 2);
        assertTrue(screen.player.isPlaying());
    }

    @Test
    public void typedTimesAndButtonsMoveTheMarkers() throws Exception {
        addSong(mp3(folder.getRoot(), "a.mp3", "3"), "Alpha", "Band", 1);
        VideoScreenCutMp3 screen = openLoaded();
        // The marker's x before any edit, which its later positions are measured from.
        int startX = ((AbsoluteLayout.LayoutParams) screen.startMarker.getLayoutParams()).x;
        type(screen.startText, "1.0");
        type(screen.endText, "2.0");
        // Typing a time moves each marker to that time's pixel.
        assertEquals(screen.waveform.secondsToPixels(1.0), screen.startPos);
        assertEquals(screen.waveform.secondsToPixels(2.0), screen.endPos);
        // 1.0 s is 44100 / 1152 ≈ 38.3 frames, so 38; at this zoom one pixel is one frame.
        assertEquals(38, screen.startPos, 1);
        assertEquals(screen.startPos, screen.waveform.startPos);
        assertEquals(screen.endPos, screen.waveform.endPos);
        // The marker view has moved by exactly startPos pixels from where it started.
        assertEquals(startX + screen.startPos, ((AbsoluteLayout.LayoutParams) screen.startMarker.getLayoutParams()).x);

        // With the player stopped, previous and forward give focus to the start and end markers.
        screen.previousButton.performClick();
        assertTrue(screen.startMarker.hasFocus());
        screen.forwardButton.performClick();
        assertTrue(screen.endMarker.hasFocus());
        // The view scrolls to centre the end marker. endPos is capped at maxPos minus half a
        // marker, then half a marker is taken off, and the result never goes below 0. For example,
        // endPos 77, maxPos 115 and markerWidth 40 give min(77, 95) - 20 = 57.
        assertEquals(Math.max(0, Math.min(screen.endPos, screen.maxPos - screen.markerWidth / 2)
                - screen.markerWidth / 2), screen.targetOffset);
    }

    @Test
    public void playStopsAtTheEndMarker() throws Exception {
        addSong(mp3(folder.getRoot(), "a.mp3", "3"), "Alpha", "Band", 1);
        VideoScreenCutMp3 screen = openLoaded();
        type(screen.startText, "0.5");
        type(screen.endText, "1.5");
        screen.playButton.performClick();
        assertTrue(screen.player.isPlaying());
        int position = screen.player.getCurrentPosition();
        // Reads the position before each 20 ms step, so position keeps the last value read while
        // the song was still playing. The 500 steps bound the wait at 10 s of simulated time.
        for (int i = 0; i < 500 && screen.isPlaying; i++) {
            position = screen.player.getCurrentPosition();
            frames(screen, 20);
        }
        assertFalse(screen.player.isPlaying());
        // The 1.5 s typed becomes 1500 ms, within 30 ms for frame rounding.
        assertEquals(1500, screen.playEndMs, 30);
        // The last position read lies within 60 ms of the end: one 20 ms step plus rounding.
        assertEquals(screen.playEndMs, position, 60);
    }

    @Test
    public void saveWritesTheCutAndHandsItOn() throws Exception {
        addSong(mp3(folder.getRoot(), "a.mp3", "3"), "Alpha", "Band", 1);
        VideoScreenCutMp3 screen = openLoaded();
        type(screen.startText, "0.5");
        type(screen.endText, "2.5");
        // Marker pixels are frames here, so the saved cut should hold exactly this many frames.
        int frames = screen.endPos - screen.startPos;
        shadowOf(screen).clickMenuItem(R.id.saves);
        waitFor(screen::isFinishing);

        // The cut is handed on in two ways: through InitLoader.instance.musicData and through the
        // result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File cut = new File(InitLoader.instance.musicData.path);
        assertEquals("temp.mp3", cut.getName());
        // 2.5 s minus 0.5 s gives 2000 ms.
        assertEquals(2000, InitLoader.instance.musicData.duration);
        assertEquals(frames, SoundFile.create(cut.getPath(), null).numFrames);
        // Decodes the cut to ffmpeg's null output, with errors merged into stdout; any text means
        // ffmpeg reported a decode error.
        Process decode = new ProcessBuilder("ffmpeg", "-v", "error", "-i", cut.getPath(), "-f", "null", "-")
                .redirectErrorStream(true).start();
        assertEquals("", new String(decode.getInputStream().readAllBytes()).trim());
        assertEquals(0, decode.waitFor());
        // The provider ignores the id in the result uri and returns every row, so moveToLast picks
        // the newest insert, which is the cut.
        try (Cursor row = screen.getContentResolver().query(shadowOf(screen).getResultIntent().getData(),
                new String[]{"_data", "is_music"}, null, null, null)) {
            row.moveToLast();
            assertEquals(cut.getPath(), row.getString(0));
            assertEquals(1, row.getInt(1));
        }
    }

    @Test
    public void tinyCutIsAnErrorAndTheScreenStays() throws Exception {
        addSong(mp3(folder.getRoot(), "a.mp3", "3"), "Alpha", "Band", 1);
        VideoScreenCutMp3 screen = openLoaded();
        type(screen.startText, "1.0");
        // Start and end at the same time make a cut of zero frames.
        type(screen.endText, "1.0");
        shadowOf(screen).clickMenuItem(R.id.saves);
        errorDialog(screen.getText(R.string.msg_save_error));
        assertFalse(screen.isFinishing());
        // Nothing is written to the temp audio folder when the save fails.
        assertFalse(new File(StorageUtils.getTempAudioDir(screen), "temp.mp3").exists());
    }

    @Test
    public void backCancels() throws Exception {
        addSong(mp3(folder.getRoot(), "a.mp3", "3"), "Alpha", "Band", 1);
        VideoScreenCutMp3 screen = openLoaded();
        // Going back without saving finishes with RESULT_CANCELED.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void closingReleasesThePlayerAndStopsThePoller() throws Exception {
        addSong(mp3(folder.getRoot(), "a.mp3", "3"), "Alpha", "Band", 1);
        ActivityController<VideoScreenCutMp3> controller = Robolectric.buildActivity(VideoScreenCutMp3.class).setup();
        VideoScreenCutMp3 screen = controller.get();
        waitFor(() -> screen.waveform.ready && screen.player != null && !screen.progressDialog.isShowing());
        android.media.MediaPlayer player = screen.player;
        screen.playButton.performClick();
        // Runs the rest of the lifecycle while the song plays. Afterwards the player must be
        // released and the position updater no longer posted.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(screen.handler.hasCallbacks(screen.updater));
    }

    @Test
    public void unreadableSongShowsItsErrorAndCancels() throws Exception {
        File bad = new File(folder.getRoot(), "bad.mp3");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // 4000 zero bytes hold no MP3 frames, so the file exists but cannot be parsed. The
            // missing-file test below, by contrast, has nothing to read at all.
            out.write(new byte[4000]);
        }
        addSong(bad, "Bad", "Band", 1);
        VideoScreenCutMp3 screen = Robolectric.buildActivity(VideoScreenCutMp3.class).setup().get();
        // The expected message is the edit error followed by the file's extension.
        AlertDialog dialog = errorDialog(screen.getString(R.string.msg_edit_error) + " mp3");
        // The result is already cancelled while the dialog shows, but the screen finishes only
        // after its button is pressed.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingSongShowsTheReadError() throws Exception {
        // The row points at a file that is never created.
        addSong(new File(folder.getRoot(), "gone.mp3"), "Gone", "Band", 1);
        VideoScreenCutMp3 screen = Robolectric.buildActivity(VideoScreenCutMp3.class).setup().get();
        errorDialog(screen.getText(R.string.msg_read_error));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}

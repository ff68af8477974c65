/*
 * Resolves the app's storage folders and cleans them. getBgDir finds the app-specific external
 * folder "lovevideodream/.BG1" and creates it if missing. The music, temp-audio, temp and zip
 * getters only build paths beneath it and do not create those subfolders, so callers create them
 * through prepareFolder or ensureDir. deleteRecursive removes trees depth first and adds to one
 * static byte counter shared by every caller, and clearTempDir uses it to empty the temp folder.
 * formatDuration turns milliseconds into clock text.
 */
package app.media.files;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import java.io.File;

@SuppressLint("DefaultLocale")
public class StorageUtils {

    /**
     * Computed once when the class loads, under the shared public DCIM folder rather than the
     * app-specific one; nothing here creates it.
     */
    public static File rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "lovevideodream");
    public static File getBgDir(Context context) {
        ContextWrapper contextWrapper = new ContextWrapper(context);
        File file = contextWrapper.getExternalFilesDir("lovevideodream/.BG1");
        String absolutePath = file.getAbsolutePath();

        File file2 = new File(absolutePath);
        // The result of mkdirs is not checked, so the path is returned whether or not creation
        // succeeded.
        if (!file2.exists()) {
            file2.mkdirs();
        }
        return new File(file.getAbsolutePath().toString());
    }

    /**
     * The copy of the bundled song sits here, apart from the cut clips in getTempAudioDir.
     */
    public static File getMusicDir(Context context) {
        return new File(getBgDir(context), ".music");
    }

    /**
     * Creates the folder if needed and keeps media scanners out of it.
     */
    public static void prepareFolder(File folder) {
        folder.mkdirs();
        try {
            // createNewFile returns false without throwing when the marker already exists, so
            // repeat calls are harmless; an IOException is swallowed and leaves the folder without
            // a marker.
            new File(folder, ".nomedia").createNewFile();
        } catch (java.io.IOException ignored) {
        }
    }

    static public File getTempAudioDir(Context context) {
        return new File(getBgDir(context), ".temp_audio");
    }

    static public File getTempDir(Context context) {
        return new File(getBgDir(context), ".temp");
    }

    static public File getTempZipDir(Context context) {
        return new File(getBgDir(context), ".tempZIP");
    }

    public static boolean ensureDir(String filePath) {
        File dir = new File(filePath);
        // Also true when the path exists as a regular file rather than a folder.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Running total across all deleteRecursive calls; nothing here resets it.
     */
    public static long deletedBytes = 0;

    static public boolean deleteRecursive(File file) {
        boolean success = false;

        if (file == null)
            return false;

        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files)
                    {
                        // Each child's result is overwritten, so the returned value reflects only
                        // whether this file or folder itself was deleted, and a folder that kept a
                        // child fails its own delete.
                        success = deleteRecursive(child);
                    }
                }
            }

            // Length is read before delete, since a deleted file reports 0; child sizes were
            // already added by the recursive calls.
            deletedBytes += file.length();

            success = file.delete();
        }

        return success;
    }

    public static void clearTempDir(Context context){
        // Only the contents are deleted; the .temp folder itself stays.
        File[] files = getTempDir(context).listFiles();
        // listFiles() returns null when the temp directory does not exist
        if (files == null) {
            return;
        }
        for (File file:files
             ) {
            deleteRecursive(file);
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long duration){
        // Anything under one second, including negative values, gives "00:00".
        if(duration<1000){
            return String.format("%02d:%02d",0,0);
        }

        long seconds = duration/1000;
        long hour = seconds/3600;
        long min = (seconds-hour*3600)/60;
        long sec = ((seconds - hour*3600)-(min*60));
        // Recomputes the same minutes by modulo. Example: 3725000 ms gives 3725 s, hour 1, min
        // 125/60 = 2, sec 5, so "01:02:05"; 59999 ms gives 59 s and "00:59".
        min = (seconds%3600)/60;


        // Hours are shown only when non-zero, and %02d is a minimum width, so 100 hours prints
        // "100:00:00".
        if (hour==0){
            return String.format("%02d:%02d", min, sec);
        }
        else return String.format("%02d:%02d:%02d", hour, min, sec);
    }
}

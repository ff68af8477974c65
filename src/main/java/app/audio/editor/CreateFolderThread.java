/*
 * Background thread that makes sure a named subfolder exists under StorageUtils' background
 * directory and then passes it to StorageUtils.prepareFolder. The file work runs off the calling
 * thread, and no result or error is sent back to the screen.
 */
package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenShowMultiple;

import app.media.files.StorageUtils;

import java.io.File;

public class CreateFolderThread extends Thread {
    public final VideoScreenShowMultiple activity;
    public final String folderName;

    public CreateFolderThread(VideoScreenShowMultiple videoScreenShowMultiple, String name) {
        this.activity = videoScreenShowMultiple;
        this.folderName = name;
    }

    @Override
    public void run() {
        VideoScreenShowMultiple videoScreenShowMultiple = this.activity;
        String name = this.folderName;
        File file = new File(StorageUtils.getBgDir(videoScreenShowMultiple), name);
        // mkdirs also creates any missing parent directories. An existing folder is left as it is
        // and is still prepared.
        if (!file.exists()) {
            file.mkdirs();
        }
        StorageUtils.prepareFolder(file);
    }
}

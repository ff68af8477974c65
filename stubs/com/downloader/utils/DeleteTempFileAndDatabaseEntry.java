// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.utils;

import java.io.File;

/** Deletes a cancelled request's temp file. */
public class DeleteTempFileAndDatabaseEntry implements Runnable {
    private final String tempPath;

    /** The id names the database entry, which the no-op database helper does not keep. */
    public DeleteTempFileAndDatabaseEntry(int id, String tempPath) {
        this.tempPath = tempPath;
    }

    @Override
    public void run() {
        new File(tempPath).delete();
    }
}

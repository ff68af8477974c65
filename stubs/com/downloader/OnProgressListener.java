// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader;

/** OnProgressListener; totalBytes is -1 when the server sends no length. */
public interface OnProgressListener {
    /**
     * PRDownloader passes one Progress object holding the byte counts, not two longs.
     */
    default void onProgress(long currentBytes, long totalBytes) {
    }
}

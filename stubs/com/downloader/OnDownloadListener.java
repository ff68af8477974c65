// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader;

/** OnDownloadListener. */
public interface OnDownloadListener {
    default void onDownloadComplete() {
    }

    /**
     * PRDownloader passes its own com.downloader.Error here, not an Exception, and both methods
     * are abstract there.
     */
    default void onError(Exception error) {
    }
}

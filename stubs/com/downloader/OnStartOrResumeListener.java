// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader;

/** OnStartOrResumeListener. */
public interface OnStartOrResumeListener {
    /**
     * Empty default here, while in PRDownloader this method is abstract.
     */
    default void onStartOrResume() {
    }
}

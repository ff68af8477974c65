// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader;

/** OnCancelListener. */
public interface OnCancelListener {
    /**
     * Empty default here, while in PRDownloader onCancel is abstract.
     */
    default void onCancel() {
    }
}

// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader;

/** Status of a request. */
public enum Status {
    /**
     * Only two states here, while PRDownloader also has RUNNING, PAUSED, COMPLETED, FAILED and
     * UNKNOWN.
     */
    QUEUED,
    CANCELLED
}

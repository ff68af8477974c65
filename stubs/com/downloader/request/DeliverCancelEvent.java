// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.request;

/** Tells the request's cancel listener. */
public class DeliverCancelEvent implements Runnable {
    private final DownloadRequest request;

    public DeliverCancelEvent(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (request.onCancelListener != null) {
            request.onCancelListener.onCancel();
        }
    }
}

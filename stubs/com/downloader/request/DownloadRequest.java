// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.request;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Status;

import java.util.concurrent.Future;

/**
 * A download request: url, folder, file name, sequence number, running task, progress, download,
 * start, pause and cancel listeners, id, status.
 */
public class DownloadRequest {
    public String url;
    public String dirPath;
    public String fileName;
    public int sequenceNumber;
    public Future<?> future;
    public OnProgressListener onProgressListener;
    public OnDownloadListener onDownloadListener;
    public OnStartOrResumeListener onStartOrResumeListener;
    public OnPauseListener onPauseListener;
    public OnCancelListener onCancelListener;
    public int downloadId;
    public volatile Status status;

    /**
     * Only url, folder and file name come from the builder, while PRDownloader's request also
     * takes headers, priority, tag and timeouts.
     */
    public DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
    }
}

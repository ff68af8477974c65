// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.request;

import java.util.concurrent.Future;

/**
 * A download request: a url, b folder, c file name, d_4 sequence, e running task, k progress, l download,
 * m start, n pause and o cancel listeners, p id, q status.
 */
public class DownloadRequest {
    public String a;
    public String b;
    public String c;
    public int d_4;
    public Future<?> e;
    public com.downloader.OnProgressListener k;
    public com.downloader.OnDownloadListener l;
    public com.downloader.OnStartOrResumeListener m;
    public com.downloader.OnPauseListener n;
    public com.downloader.OnCancelListener o;
    public int p;
    public volatile com.downloader.Status q;

    public DownloadRequest(DownloadRequestBuilder builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
    }
}

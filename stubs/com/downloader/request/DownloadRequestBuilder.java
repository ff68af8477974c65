// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.request;

/** The request builder. */
public class DownloadRequestBuilder {
    public final String a;
    public final String b;
    public final String c;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        a = url;
        b = dirPath;
        c = fileName;
    }
}

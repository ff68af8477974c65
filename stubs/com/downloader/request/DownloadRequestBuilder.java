// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.request;

/** The request builder. */
public class DownloadRequestBuilder {
    public final String url;
    public final String dirPath;
    public final String fileName;

    /**
     * Only stores its arguments; the library's builder also builds the request.
     */
    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}

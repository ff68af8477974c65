// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.internal;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

import com.downloader.Status;
import com.downloader.core.Core;
import com.downloader.request.DownloadRequest;
import com.downloader.utils.Utils;

/**
 * Downloads the request's URL into "folder/name.temp", renames it to "folder/name" and tells the request's
 * listeners on the main thread. A cancelled request stops without a word (its cancel listener is told by
 * whoever cancelled it).
 */
public class DownloadRunnable implements Runnable {
    private final DownloadRequest request;

    public DownloadRunnable(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        Executor main = Core.getInstance().executorSupplier.mainThreadExecutor;
        ComponentHolder config = ComponentHolder.INSTANCE;
        File temp = new File(Utils.getTempPath(request.dirPath, request.fileName));
        if (request.onStartOrResumeListener != null) {
            main.execute(request.onStartOrResumeListener::onStartOrResume);
        }
        HttpURLConnection connection = null;
        try {
            new File(request.dirPath).mkdirs();
            connection = config.httpClient.connect(request.url, config.connectTimeout, config.readTimeout, config.userAgent);
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            final long total = connection.getContentLengthLong();
            long done = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (cancelled()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (request.onProgressListener != null && SystemClock.uptimeMillis() - lastReport >= 100) {
                        lastReport = SystemClock.uptimeMillis();
                        final long current = done;
                        main.execute(() -> request.onProgressListener.onProgress(current, total));
                    }
                }
            }
            if (cancelled()) {
                temp.delete();
                return;
            }
            File target = new File(request.dirPath, request.fileName);
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
            DownloadRequestQueue.getInstance().currentRequestMap.remove(request.downloadId);
            if (request.onProgressListener != null) {
                final long current = done;
                main.execute(() -> request.onProgressListener.onProgress(current, total));
            }
            if (request.onDownloadListener != null) {
                main.execute(request.onDownloadListener::onDownloadComplete);
            }
        } catch (final IOException e) {
            temp.delete();
            if (cancelled()) {
                return;
            }
            DownloadRequestQueue.getInstance().currentRequestMap.remove(request.downloadId);
            if (request.onDownloadListener != null) {
                main.execute(() -> request.onDownloadListener.onError(e));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Only cancelling stops a run. There is no pause here, while PRDownloader can pause a request
     * and tell its pause listener.
     */
    private boolean cancelled() {
        return request.status == Status.CANCELLED || Thread.currentThread().isInterrupted();
    }
}

/*
 * Downloads one file through the PRDownloader library by writing its shared configuration and
 * filling its internal request queue directly. initDownloader sets the library-wide timeouts, user
 * agent, HTTP client and a no-op database in ComponentHolder, then calls startDownload.
 * startDownload builds the request, derives its int id, registers it in the shared queue map and
 * submits it to the network executor. cancelAll undoes that for every request in the map, not only
 * this instance's. fileName is static, so every instance reads the same value when building paths
 * and requests.
 */
package app.video.download;

import android.content.Context;

import app.media.files.StorageUtils;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Status;
import com.downloader.core.Core;
import com.downloader.database.NoOpsDbHelper;
import com.downloader.httpclient.DefaultHttpClient;
import com.downloader.internal.ComponentHolder;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.internal.DownloadRunnable;
import com.downloader.request.DeliverCancelEvent;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.downloader.utils.DeleteTempFileAndDatabaseEntry;
import com.downloader.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;

/**
 * Queues one download into the ".temp" folder under the app directory and registers itself as the
 * request's listener; progress, completion and errors go on to listener.
 */
public class VideoDownloader implements OnDownloadListener {
    public Context context;
    /**
     * Id of the latest request started here, set only after it is submitted and 0 before that; it
     * always holds an int value.
     */
    public long downloadId;
    public DownloadCallback listener;
    public String url;
    public static String fileName;
    public VideoDownloader(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
    }

    public String getTempPath() {
        String absolutePath = StorageUtils.getBgDir(context).getAbsolutePath();
        Objects.requireNonNull(absolutePath);

        // Keeps a doubled slash, e.g. base + "/.temp//clip.mp4"; java.io.File collapses it when
        // the string is wrapped, and a null fileName yields a name ending in "null".
        return absolutePath + "/.temp//" + fileName;
    }

    public void initDownloader()
    {
        // Process-wide configuration object; values written here apply to every later request,
        // including those started by other instances.
        ComponentHolder config = ComponentHolder.INSTANCE;
        StringBuilder sb = new StringBuilder();

        String absolutePath = StorageUtils.getBgDir(context).getAbsolutePath();
        Objects.requireNonNull(absolutePath);
        sb.append(absolutePath);
        sb.append("/.temp/");
        // The folder is created before any request writes into it; startDownload repeats the check
        // itself because it is also called directly, as the dialog's retry does.
        if (!new File(sb.toString()).exists()) {
            new File(sb.toString()).mkdirs();
        }
        DefaultHttpClient httpClient = new DefaultHttpClient();
        config.readTimeout = 20000;
        config.connectTimeout = 20000;
        config.userAgent = "PRDownloader";
        config.httpClient = httpClient;
        config.dbHelper = new NoOpsDbHelper();
        DownloadRequestQueue.getInstance();
        DefaultHttpClient httpClient2 = new DefaultHttpClient();
        // The second block overwrites the first, so the effective read and connect timeouts are
        // 30000 ms, not 20000.
        config.readTimeout = 30000;
        config.connectTimeout = 30000;
        config.userAgent = "PRDownloader";
        config.httpClient = httpClient2;
        config.dbHelper = new NoOpsDbHelper();
        DownloadRequestQueue.getInstance();
        // The download starts as soon as configuration is done.
        startDownload();

    }

    public final void startDownload() {
        StringBuilder sb = new StringBuilder();
        String absolutePath = StorageUtils.getBgDir(context).getAbsolutePath();
        Objects.requireNonNull(absolutePath);
        sb.append(absolutePath);
        sb.append("/.temp/");
        if (!new File(sb.toString()).exists()) {
            new File(sb.toString()).mkdirs();
        }

        // The directory string ends with "/.temp/", and this exact string also goes into the
        // request id below.
        DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder(this.url, sb.toString(), fileName);
        DownloadRequest request = new DownloadRequest(requestBuilder);
        request.onStartOrResumeListener = new OnStartOrResumeListener() {
        };

        request.onPauseListener = new OnPauseListener() {
        };

        request.onCancelListener = new OnCancelListener() {
        };

        // Progress updates are dropped while listener is null; nothing is buffered.
        request.onProgressListener = new OnProgressListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                if (listener != null) {
                    listener.onProgress(currentBytes, totalBytes);
                }
            }
        };

        // Completion and errors arrive at onDownloadComplete and onError below.
        request.onDownloadListener = this;



        String requestUrl = request.url;
        String requestDir = request.dirPath;
        String requestFileName = request.fileName;

        // The request id is derived from the MD5 of url, directory and file name
        StringBuilder keyBuilder = new StringBuilder(requestUrl);
        keyBuilder.append(File.separator);
        keyBuilder.append(requestDir);
        keyBuilder.append(File.separator);
        keyBuilder.append(requestFileName);
        String sb2 = keyBuilder.toString();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb2.getBytes("UTF-8"));
            StringBuilder sb3 = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, and the leading zero keeps two hex
                // digits per byte: byte -1 gives "ff" and byte 10 gives "0a", so the 16-byte
                // digest gives 32 characters.
                int i = b & 255;
                if (i < 16) {
                    sb3.append("0");
                }
                sb3.append(Integer.toHexString(i));
            }

            // String.hashCode folds the 32 hex characters into an int, so the same url, folder and
            // name always give the same id, while different inputs can rarely share one.
            request.downloadId = sb3.toString().hashCode();
            DownloadRequestQueue queue = DownloadRequestQueue.getInstance();
            // put replaces an entry with the same id, so cancel before starting the same file
            // again, as the dialog's retry does; an uncancelled earlier request would keep running
            // with no map entry for cancelAll to reach.
            queue.currentRequestMap.put(request.downloadId, request);
            request.status = Status.QUEUED;
            request.sequenceNumber = queue.sequenceGenerator.incrementAndGet();
            // The future is kept on the request so cancelAll can interrupt it later.
            request.future = Core.getInstance().executorSupplier.networkExecutor.submit(new DownloadRunnable(request));
            downloadId = request.downloadId;
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so these wraps are not expected
            // to run.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e2) {
            throw new RuntimeException("UnsupportedEncodingException", e2);
        }
    }

    /**
     * Each entry is handled in order: it is marked cancelled, its task is interrupted, a cancel
     * event is posted on the main thread, deletion of its partial file and database entry is
     * queued on a background thread, and it is dropped from the map. Because the map is shared,
     * downloads started by other instances are cancelled too.
     */
    public void cancelAll() {
        DownloadRequestQueue queue = DownloadRequestQueue.getInstance();
        for (Map.Entry<Integer, DownloadRequest> entry : queue.currentRequestMap.entrySet()) {
            DownloadRequest value = entry.getValue();
            if (value != null) {
                value.status = Status.CANCELLED;
                Future<?> future = value.future;
                if (future != null) {
                    future.cancel(true);
                }
                Core.getInstance().executorSupplier.mainThreadExecutor.execute(new DeliverCancelEvent(value));
                String tempPath = Utils.getTempPath(value.dirPath, value.fileName);
                int id = value.downloadId;
                Core.getInstance().executorSupplier.backgroundExecutor.execute(new DeleteTempFileAndDatabaseEntry(id, tempPath));
                queue.currentRequestMap.remove(Integer.valueOf(value.downloadId));
            }
        }
    }

    @Override
    public void onDownloadComplete() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onError(Exception error) {
        // The exception is not passed on, so listeners only learn that the download failed.
        if (listener != null) {
            listener.onError();
        }
    }

    /**
     * What a download reports to the screen that started it, on the main thread.
     */
    public interface DownloadCallback {
        void onProgress(long bytes, long totalBytes);

        void onComplete();

        void onError();
    }
}

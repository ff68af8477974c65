package app.video.download;

import android.content.Context;

import app.media.files.StorageUtils;

import d.a.a.v;
import d.d.c_2;
import d.d.f_2;
import d.d.i_2;
import d.d.o.d_2;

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
public class VideoDownloader implements c_2 {
    public Context context;
    public long downloadId;
    public DownloadCallback listener;
    public String url;
    public static String fileName;
    /**
     * The fileName argument is not stored. Every instance uses the static fileName, which must be
     * set before a download starts.
     */
    public VideoDownloader(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
    }

    public String getTempPath() {
        String absolutePath = StorageUtils.getBgDir(context).getAbsolutePath();
        Objects.requireNonNull(absolutePath);

        return absolutePath + "/.temp//" + fileName;
    }

    public void initDownloader()
    {
        // The same shared config object is filled twice. The second set of assignments, with
        // 30000, is what stays in place.
        d.d.n.a_2 config = d.d.n.a_2.f;
        StringBuilder sb = new StringBuilder();

        String absolutePath = StorageUtils.getBgDir(context).getAbsolutePath();
        Objects.requireNonNull(absolutePath);
        sb.append(absolutePath);
        sb.append("/.temp/");
        // Creates the temp folder if it is missing. A failed mkdirs is not detected here.
        if (!new File(sb.toString()).exists()) {
            new File(sb.toString()).mkdirs();
        }
        d.d.m.a_2 httpClient = new d.d.m.a_2();
        config.a = 20000;
        config.b = 20000;
        config.c = "PRDownloader";
        config.d = httpClient;
        config.e = new d.d.k.c_2();
        d.d.n.b_2.a();
        d.d.m.a_2 httpClient2 = new d.d.m.a_2();
        config.a = 30000;
        config.b = 30000;
        config.c = "PRDownloader";
        config.d = httpClient2;
        config.e = new d.d.k.c_2();
        d.d.n.b_2.a();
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

        // The target file is the static fileName inside the temp folder.
        d.d.o.e_2 requestBuilder = new d.d.o.e_2(this.url, sb.toString(), fileName);
        d.d.o.a_2 request = new d.d.o.a_2(requestBuilder);
        request.m = new f_2() {
        };

        request.n = new d.d.d_2() {
        };

        request.o = new d.d.b_2() {
        };

        request.k = new d.d.e_2() {
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                if (listener != null) {
                    listener.onProgress(currentBytes, totalBytes);
                }
            }
        };

        request.l = this;



        String requestUrl = request.a;
        String requestDir = request.b;
        String requestFileName = request.c;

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
                // Turns a signed byte into 0–255, so -1 becomes 255 and prints as "ff".
                int i = b & 255;
                // Pads single hex digits so every byte takes two characters, e.g. 10 gives "0a".
                // The MD5 string is therefore always 32 characters.
                if (i < 16) {
                    sb3.append("0");
                }
                sb3.append(Integer.toHexString(i));
            }

            // The id is the hashCode of the hex string. Identical url, folder and name always
            // produce the same id. A put with an existing id replaces the earlier request in the
            // map.
            request.p = sb3.toString().hashCode();
            d.d.n.b_2 queue = d.d.n.b_2.a();
            queue.a.put(request.p, request);
            // The request is marked QUEUED and given the next sequence number before it is
            // submitted.
            request.q = i_2.QUEUED;
            request.d_4 = queue.b.incrementAndGet();
            request.e = ((d.d.j.b_2) d.d.j.a_2.a().a).a.submit(new d.d.n.c_2(request));
            // Recorded only after the submit returned without throwing.
            downloadId = request.p;
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these are rethrown unchecked.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e2) {
            throw new RuntimeException("UnsupportedEncodingException", e2);
        }
    }

    /**
     * Cancels every request in the shared queue, not just this instance's. Each request is marked
     * CANCELLED, its task is interrupted, cleanup is posted, and it is removed by id.
     */
    public void cancelAll() {
        d.d.n.b_2 queue = d.d.n.b_2.a();
        for (Map.Entry<Integer, d.d.o.a_2> entry : queue.a.entrySet()) {
            d.d.o.a_2 value = entry.getValue();
            if (value != null) {
                value.q = i_2.CANCELLED;
                Future<?> future = value.e;
                if (future != null) {
                    // true interrupts the worker thread if the download is running.
                    future.cancel(true);
                }
                ((d.d.j.b_2) d.d.j.a_2.a().a).c.execute(new d_2(value));
                String tempPath = v.k(value.b, value.c);
                int id = value.p;
                ((d.d.j.b_2) d.d.j.a_2.a().a).b.execute(new d.d.p.a_2(id, tempPath));
                queue.a.remove(Integer.valueOf(value.p));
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

// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Executors: one for downloads, one for background work, one for the main thread. */
public class DefaultExecutorSupplier {
    public final ExecutorService networkExecutor = Executors.newFixedThreadPool(3, DefaultExecutorSupplier::daemon);
    public final Executor backgroundExecutor = Executors.newSingleThreadExecutor(DefaultExecutorSupplier::daemon);
    public final Executor mainThreadExecutor = new Executor() {
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            main.post(command);
        }
    };

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "download");
        thread.setDaemon(true);
        return thread;
    }
}

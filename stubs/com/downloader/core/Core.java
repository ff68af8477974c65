// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.core;

/** Holds the executors. */
public class Core {
    private static final Core INSTANCE = new Core();
    public final DefaultExecutorSupplier executorSupplier = new DefaultExecutorSupplier();

    public static Core getInstance() {
        return INSTANCE;
    }
}

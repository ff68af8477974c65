// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.core;

/** Core: a = the executors. */
public class Core {
    private static final Core INSTANCE = new Core();
    public final DefaultExecutorSupplier a = new DefaultExecutorSupplier();

    public static Core a() {
        return INSTANCE;
    }
}

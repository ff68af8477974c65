// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.database;

/** The no-op database helper: nothing is kept for resuming. */
public class NoOpsDbHelper {
}

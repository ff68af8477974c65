// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader;

/** OnPauseListener (this stand-in has no pause). */
public interface OnPauseListener {
}

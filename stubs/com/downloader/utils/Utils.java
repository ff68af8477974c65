// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.utils;

import java.io.File;

public class Utils {
    /** The temp file a download writes before it is renamed to its name. */
    public static String getTempPath(String dirPath, String fileName) {
        return dirPath + File.separator + fileName + ".temp";
    }
}

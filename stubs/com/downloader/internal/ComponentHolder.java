// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.internal;

import com.downloader.database.NoOpsDbHelper;
import com.downloader.httpclient.DefaultHttpClient;

/** The settings: a read timeout, b connect timeout (ms), c user agent, d HTTP client, e database helper. */
public class ComponentHolder {
    public static final ComponentHolder f = new ComponentHolder();
    public int a = 20000;
    public int b = 20000;
    public String c = "PRDownloader";
    public DefaultHttpClient d = new DefaultHttpClient();
    public NoOpsDbHelper e = new NoOpsDbHelper();
}

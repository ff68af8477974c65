// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package com.downloader.httpclient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** The HTTP client. */
public class DefaultHttpClient {
    public HttpURLConnection connect(String url, int connectTimeout, int readTimeout, String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestProperty("User-Agent", userAgent);
        connection.connect();
        return connection;
    }
}

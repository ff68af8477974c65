/*
 * Fetches a URL with HttpURLConnection, joins the response lines and parses the text as a
 * JSONObject. The raw text and the result go into static fields shared by every instance, and each
 * call overwrites them. A network error is printed and leaves whatever had been read, so an empty
 * or partial body reaches the parser and yields null.
 */
package app.sticker;

import android.util.Log;

import com.apphelper.ads.text.TextHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher {
    public static String lastResponse = "";
    public static JSONObject cachedJson = null;

    public JSONObject fetchJson(String url) {
        URL url2;
        HttpURLConnection urlConnection = null;
        StringBuilder builder = new StringBuilder();
        try {
            url2 = new URL(url);
            urlConnection = (HttpURLConnection) url2.openConnection();
            // readLine drops line terminators, so the lines are joined with no separator between
            // them.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(urlConnection.getInputStream())));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block disconnects on success and on failure, and skips this only when
            // the connection was never opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        lastResponse = builder.toString();
        // On a failed request or a parse error cachedJson is set to null, so callers get null.
        try {
            cachedJson = new JSONObject(lastResponse);
        } catch (JSONException e3) {
            Log.e("JsonParser.java", TextHelper.newBuilder("Error parsing data ").append(e3.toString()).toString());
            cachedJson = null;
        }
        return cachedJson;
    }
}

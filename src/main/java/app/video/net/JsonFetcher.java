package app.video.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher {
    public static String lastResponse = "";
    public static JSONObject lastJson;

    /**
     * Reads the whole response body and parses it. When the request or parsing fails, lastJson
     * is set to null and null is returned.
     */
    public JSONObject fetchJson(String str) {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new BufferedInputStream(httpURLConnection.getInputStream())));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine strips line terminators, so the lines are joined with nothing between
                // them.
                sb.append(readLine);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // The connection stays null when opening it failed
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // Set even after a network error, holding whatever was read, possibly an empty string.
        lastResponse = sb.toString();
        try {
            lastJson = new JSONObject(lastResponse);
        } catch (JSONException e3) {
            Log.e("JsonParser.java", "Error parsing data " + e3.toString());
            lastJson = null;
        }
        return lastJson;
    }
}

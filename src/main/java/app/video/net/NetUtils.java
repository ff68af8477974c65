/*
 * Groups four independent static helpers: a method check for request bodies, path-plus-query text
 * from an OkHttp HttpUrl, a byte count as megabyte text, and OpenGL ES shader compilation. The
 * helpers share no state.
 */
package app.video.net;

import android.opengl.GLES20;
import android.util.Log;

import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Locale;

public class NetUtils {
    public static ArrayList<String> pendingNames;
    public static ArrayList<String> pendingUrls;
    public static ArrayList<String> pendingHeaders;
    public static ArrayList<String> pendingBodies;

    public static boolean requiresBody(String str) {
        // The check is case-sensitive, so "get" counts as needing a body, and a null method
        // throws.
        return !str.equals("GET") && !str.equals("HEAD");
    }

    /**
     * Keeps only the path and query and drops scheme and host: path "/a/b" with query "x=1" gives
     * "/a/b?x=1".
     */
    public static String buildFullUrl(HttpUrl sVar) {
        String f2 = sVar.encodedPath();
        String h2 = sVar.encodedQuery();
        // The "?" and query are added only when the query is non-null.
        return h2 != null ? f2 + "?" + h2 : f2;
    }

    public static String formatMegabytes(long j) {
        // Divides by 1048576 and uses an English locale for a dot separator, e.g. 1572864 bytes
        // gives "1.50Mb".
        return String.format(Locale.ENGLISH, "%.2fMb", Double.valueOf(((double) j) / 1048576.0d));
    }

    /**
     * Needs a current GL context on the calling thread; returns the shader handle, or 0 after
     * logging the compile log and deleting the shader.
     */
    public static int compileShader(String str, int i) {
        int[] iArr = new int[1];
        int glCreateShader = GLES20.glCreateShader(i);
        GLES20.glShaderSource(glCreateShader, str);
        GLES20.glCompileShader(glCreateShader);
        GLES20.glGetShaderiv(glCreateShader, GLES20.GL_COMPILE_STATUS, iArr, 0);
        if (iArr[0] != 0) {
            return glCreateShader;
        }
        Log.d("Load Shader Failed", "Compilation\n" + GLES20.glGetShaderInfoLog(glCreateShader));
        GLES20.glDeleteShader(glCreateShader);
        return 0;
    }
}

// Stands in for the hidden content-server address: decodes nothing and holds no decoder; returns the
// content server's base URL from the system property "content.server" (default http://127.0.0.1:8000).
package com.sticker.app.ads;

public class StringDecryptor {
    /** The content server's base URL without a trailing "/"; the argument is not read. */
    public static String baseUrl() {
        String base = System.getProperty("content.server", "http://127.0.0.1:8000");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** The content server's base URL with a trailing "/" (the exit screen's app list). */
    public static String decrypt(String hidden) {
        return baseUrl() + "/";
    }
}

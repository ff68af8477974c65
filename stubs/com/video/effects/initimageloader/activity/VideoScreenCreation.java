// Stands in for the hidden content-server address (only this static method of the screen is used): decodes
// nothing and holds no decoder; returns the content server's base URL from the system property
// "content.server" (default http://127.0.0.1:8000).
package com.video.effects.initimageloader.activity;

import com.sticker.app.ads.StringDecryptor;

public class VideoScreenCreation {
    /** The content server's base URL without a trailing "/" (the theme store's list); the argument is not read. */
    public static String b(String hidden) {
        return StringDecryptor.baseUrl();
    }
}

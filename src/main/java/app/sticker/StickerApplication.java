/*
 * Application subclass with no behavior beyond one constant set to 0.
 */
package app.sticker;

import android.app.Application;

public class StickerApplication extends Application {
    public static final int defaultValue = 0;
}

/*
 * Supplies a Google Mobile Ads initialization listener that has no fields, so creating one has no
 * side effects.
 */
package app.video.net;

import com.video.theme.store.VideoScreenStore;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The store argument is ignored and onInitializationComplete does nothing.
 */
public class VideoScreenListener implements OnInitializationCompleteListener {
    public VideoScreenListener(VideoScreenStore videoScreenStore) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}

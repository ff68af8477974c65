/*
 * Listens for completion of Google Mobile Ads initialization and does nothing with the status. The
 * screen given to the constructor is discarded, so the listener keeps no state.
 */
package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenShowSingle;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ShowSingleInterstitialListener implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }

    public ShowSingleInterstitialListener(VideoScreenShowSingle s) {}
}

package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenCutMp3;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Neither the screen argument nor the status passed to onInitializationComplete is used.
 */
public class AudioArrangeCallback implements OnInitializationCompleteListener {
    public AudioArrangeCallback(VideoScreenCutMp3 videoScreenCutMp3) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}

package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenArrangeImage;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Neither the screen argument nor the status passed to onInitializationComplete is used.
 */
public class ImageArrangeCallback implements OnInitializationCompleteListener {
    public ImageArrangeCallback(VideoScreenArrangeImage videoScreenArrangeImage) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}

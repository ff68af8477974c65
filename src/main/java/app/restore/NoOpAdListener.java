/*
 * Ads SDK initialization callback that ignores the completion status and does not keep the
 * activity passed to it.
 */
package app.restore;

import com.image.restore.ActRestore;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class NoOpAdListener implements OnInitializationCompleteListener {

    public NoOpAdListener(ActRestore activity) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {

    }
}

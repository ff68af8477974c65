package app.restore;

import com.image.restore.ActRestore;
import d.f.b.b.a.y.b_2;
import d.f.b.b.a.y.c_2;

/**
 * Receives the ad callback and does nothing with it.
 */
public class NoOpAdListener implements c_2 {

    public NoOpAdListener(ActRestore activity) {
    }

    @Override
    public void a(b_2 ad) {

    }
}

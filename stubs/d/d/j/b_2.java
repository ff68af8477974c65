// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d.j;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Executors: a downloads, b background work, c the main thread. */
public class b_2 {
    public final ExecutorService a = Executors.newFixedThreadPool(3, b_2::daemon);
    public final Executor b = Executors.newSingleThreadExecutor(b_2::daemon);
    public final Executor c = new Executor() {
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            main.post(command);
        }
    };

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "download");
        thread.setDaemon(true);
        return thread;
    }
}

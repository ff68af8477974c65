// Stand-in for the FFmpeg runner (EpMedia, not served by any registry): runs the command line with the
// machine's `ffmpeg` program and reports success or failure by its exit code.
package VideoHandle;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EpEditor {
    /**
     * Runs "ffmpeg" followed by the command split on single spaces, off the main thread; the listener's
     * onSuccess (exit code 0) or onFailure (otherwise) is called on the main thread.
     */
    public static void execCmd(final String command, long durationMicros, final OnEditorListener listener) {
        // durationMicros is ignored and onProgress is never called here, whereas EpMedia's runner
        // uses the duration to report progress.
        final List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.addAll(Arrays.asList(command.split(" ")));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int exitCode;
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    StringBuilder output = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                        for (String line; (line = reader.readLine()) != null; ) {
                            output.append(line).append('\n');
                        }
                    }
                    exitCode = process.waitFor();
                    if (exitCode != 0) {
                        Log.w("ffmpeg", output.toString());
                    }
                } catch (Exception e) {
                    Log.w("ffmpeg", "could not run " + args, e);
                    exitCode = -1;
                }
                final boolean success = exitCode == 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}

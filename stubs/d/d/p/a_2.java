// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d.p;

import java.io.File;

/** Deletes a cancelled request's temp file. */
public class a_2 implements Runnable {
    private final String tempPath;

    /** The id names the database entry, which the no-op database helper does not keep. */
    public a_2(int id, String tempPath) {
        this.tempPath = tempPath;
    }

    @Override
    public void run() {
        new File(tempPath).delete();
    }
}

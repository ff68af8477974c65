// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d;

/** OnProgressListener; totalBytes is -1 when the server sends no length. */
public interface e_2 {
    default void onProgress(long currentBytes, long totalBytes) {
    }
}

// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d;

/** OnDownloadListener. */
public interface c_2 {
    default void onDownloadComplete() {
    }

    default void onError(Exception error) {
    }
}

// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d;

/** OnStartOrResumeListener. */
public interface f_2 {
    default void onStartOrResume() {
    }
}

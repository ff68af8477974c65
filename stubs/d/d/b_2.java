// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d;

/** OnCancelListener. */
public interface b_2 {
    default void onCancel() {
    }
}

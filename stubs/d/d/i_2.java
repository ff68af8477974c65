// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d;

/** Status of a request. */
public enum i_2 {
    QUEUED,
    CANCELLED
}

// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d;

/** OnPauseListener (this stand-in has no pause). */
public interface d_2 {
}

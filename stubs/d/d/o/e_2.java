// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d.o;

/** The request builder. */
public class e_2 {
    public final String a;
    public final String b;
    public final String c;

    public e_2(String url, String dirPath, String fileName) {
        a = url;
        b = dirPath;
        c = fileName;
    }
}

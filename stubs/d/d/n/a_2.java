// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d.n;

/** The settings: a read timeout, b connect timeout (ms), c user agent, d HTTP client, e database helper. */
public class a_2 {
    public static final a_2 f = new a_2();
    public int a = 20000;
    public int b = 20000;
    public String c = "PRDownloader";
    public d.d.m.a_2 d = new d.d.m.a_2();
    public d.d.k.c_2 e = new d.d.k.c_2();
}

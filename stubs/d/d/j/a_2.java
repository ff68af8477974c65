// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d.j;

/** Core: a = the executors. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    public final b_2 a = new b_2();

    public static a_2 a() {
        return INSTANCE;
    }
}

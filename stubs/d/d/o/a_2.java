// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d.o;

import java.util.concurrent.Future;

/**
 * A download request: a url, b folder, c file name, d_4 sequence, e running task, k progress, l download,
 * m start, n pause and o cancel listeners, p id, q status.
 */
public class a_2 {
    public String a;
    public String b;
    public String c;
    public int d_4;
    public Future<?> e;
    public d.d.e_2 k;
    public d.d.c_2 l;
    public d.d.f_2 m;
    public d.d.d_2 n;
    public d.d.b_2 o;
    public int p;
    public volatile d.d.i_2 q;

    public a_2(e_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
    }
}

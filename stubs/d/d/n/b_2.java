// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d.n;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The request queue: a requests by id, b the sequence counter. */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    public final Map<Integer, d.d.o.a_2> a = new ConcurrentHashMap<>();
    public final AtomicInteger b = new AtomicInteger();

    public static b_2 a() {
        return INSTANCE;
    }
}

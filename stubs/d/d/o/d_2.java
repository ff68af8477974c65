// Stand-in for the download library (PRDownloader, not served here): downloads over HTTP for real.
package d.d.o;

/** Tells the request's cancel listener. */
public class d_2 implements Runnable {
    private final a_2 request;

    public d_2(a_2 request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (request.o != null) {
            request.o.onCancel();
        }
    }
}

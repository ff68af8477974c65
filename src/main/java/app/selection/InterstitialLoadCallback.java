/*
 * Connects the load started by VideoListAdapter to its interstitialAd field. b stores the cast
 * object and registers an InterstitialCallback on it, while a clears the field.
 */
package app.selection;

public class InterstitialLoadCallback extends d.f.b.b.a.t.d_2 {
    public final VideoListAdapter adapter;

    public InterstitialLoadCallback(VideoListAdapter videoListAdapter) {
        this.adapter = videoListAdapter;
    }

    @Override
    public void b(Object obj) {
        d.f.b.b.a.t.c_2 ad = (d.f.b.b.a.t.c_2) obj;
        this.adapter.interstitialAd = ad;
        ad.a(new InterstitialCallback(this));
    }

    @Override
    public void a(d.f.b.b.a.m adRequestError) {
        adapter.interstitialAd = null;
    }
}

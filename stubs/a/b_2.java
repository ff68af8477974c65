// Stand-in for the FFmpeg runner's listener (EpMedia, not served by any registry):
// a = progress, b = failure, onSuccess = success.
package a;

public interface b_2 {
    void a(float progress);

    void b();

    void onSuccess();
}

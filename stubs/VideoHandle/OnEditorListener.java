// Stand-in for the FFmpeg runner's listener (EpMedia, not served by any registry):
// progress, failure and success.
package VideoHandle;

public interface OnEditorListener {
    void onProgress(float progress);

    void onFailure();

    void onSuccess();
}

package app.audio.editor;

import android.view.View;

import com.video.effects.initimageloader.activity.VideoScreenCutMp3;

public class EffectItemClickListener implements View.OnClickListener {

    public final VideoScreenCutMp3.EffectItemAdapter adapter;
    public final int position;

    public EffectItemClickListener(VideoScreenCutMp3.EffectItemAdapter effectItemAdapter, int i) {
        this.adapter = effectItemAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Single selection: afterwards the map holds only the clicked position.
        this.adapter.selectedItems.clear();
        this.adapter.selectedItems.put(this.position, true);
        VideoScreenCutMp3.EffectItemAdapter effectItemAdapter = this.adapter;
        effectItemAdapter.owner.updateSelection(-1);
        // The clip is switched only when a different row is clicked. Clicking the current row
        // keeps the clip but still sets autoPlay.
        if (effectItemAdapter.selectedPosition != this.position) {
            effectItemAdapter.owner.currentClip = effectItemAdapter.owner.clips.get(this.position);
            effectItemAdapter.owner.selectedPath = effectItemAdapter.owner.currentClip.filePath;
            VideoScreenCutMp3.applyClip(effectItemAdapter.owner);
        }
        effectItemAdapter.selectedPosition = this.position;
        effectItemAdapter.owner.autoPlay = true;
        effectItemAdapter.adapter.notifyChanged();
    }
}

/*
 * Click handler for one row of the cut screen's effect list. It makes that row the only checked
 * item and calls startPlayback(-1) on the screen. When the row differs from the current selection,
 * it loads that row's audio clip. It then records the row, sets autoPlay and redraws the list.
 */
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
        this.adapter.checkedItems.clear();
        this.adapter.checkedItems.put(this.position, true);
        VideoScreenCutMp3.EffectItemAdapter effectItemAdapter = this.adapter;
        effectItemAdapter.owner.startPlayback(-1);
        // Clicking the row that is already selected skips the reload, so the loaded sound is only
        // replaced for a new position.
        if (effectItemAdapter.selectedIndex != this.position) {
            effectItemAdapter.owner.selectedClip = effectItemAdapter.owner.audioClips.get(this.position);
            effectItemAdapter.owner.filePath = effectItemAdapter.owner.selectedClip.path;
            VideoScreenCutMp3.loadAudioFile(effectItemAdapter.owner);
        }
        effectItemAdapter.selectedIndex = this.position;
        // LoadSoundFileThread's ready step reads autoPlay and starts playback from the start
        // marker once the sound is bound to the waveform.
        effectItemAdapter.owner.autoPlay = true;
        effectItemAdapter.notifyDataSetChanged();
    }
}

/*
 * Click handler for one image grid cell. If the image at this index is not the zoom state's
 * current one, it records the index as the selection and runs a new ImageLoadTask on the owning
 * screen.
 */
package app.audio.editor;

import android.view.View;

import com.video.effects.initimageloader.activity.VideoScreenShowMultiple;

public class ImageItemClickListener implements View.OnClickListener {

    public final int index;
    public final VideoScreenShowMultiple.ImageGridAdapter owner;

    public ImageItemClickListener(VideoScreenShowMultiple.ImageGridAdapter gridAdapter, int i) {
        this.owner = gridAdapter;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        // The comparison is by reference, so clicking the image already shown starts no load.
        if (this.owner.owner.imageList.get(this.index) != this.owner.owner.zoomState.current) {
            VideoScreenShowMultiple videoScreenShowMultiple = this.owner.owner;
            videoScreenShowMultiple.selectedIndex = this.index;
            videoScreenShowMultiple.new ImageLoadTask().execute(new Void[0]);
        }
    }
}

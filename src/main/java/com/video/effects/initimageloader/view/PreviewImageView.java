/*
 * Adds nothing to AppCompatImageView beyond the constructor the layout inflater uses.
 */
package com.video.effects.initimageloader.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo under the theme frames in the single-photo editor.
 */
public class PreviewImageView extends AppCompatImageView {

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

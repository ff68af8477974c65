/*
 * Binds the templates of the current category to grid cells and turns a tap into a preview on
 * SecondScreen. On a tap, the adapter writes straight into the activity's fields: the chosen
 * template and its preview URL, the pro controller or use button, and the bottom sheet state. It
 * then starts playback. The adapter keeps the list it was given, so the activity must notify it
 * after changing that list.
 */
package com.video.act;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;

import java.util.ArrayList;

/**
 * The template grid: a thumbnail and a pro badge each. A tap opens the bottom sheet and previews the
 * template's small video there.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {
    private final SecondScreen activity;
    private final ArrayList<Object> templates;

    public TemplateAdapter(SecondScreen activity, ArrayList<Object> templates) {
        this.activity = activity;
        this.templates = templates;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        // Every element must be a TemplateItem; the list is typed Object, so anything else fails
        // here with a ClassCastException.
        final TemplateItem template = (TemplateItem) templates.get(position);
        Glide.with(activity).load(template.pictureId).into(holder.thumbnail);
        holder.proBadge.setVisibility(template.isPro ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures this position's template, so a recycled cell never
        // opens the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectedTemplate = template;
                activity.selectedVideoUrl = template.videoTiny;
                // Exactly one of the pro controller and the use button is visible: pro templates
                // get the controller, free ones the use button.
                activity.proController.setVisibility(template.isPro ? View.VISIBLE : View.GONE);
                activity.useButton.setVisibility(template.isPro ? View.GONE : View.VISIBLE);
                // The sheet is expanded before playback starts, so the preview plays in an opened
                // sheet.
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                activity.playVideo(template.videoTiny);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return templates == null ? 0 : templates.size();
    }

    public static class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView proBadge;

        /**
         * Views are found once per holder and reused on every bind.
         */
        TemplateHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.template_thumbnail);
            proBadge = itemView.findViewById(R.id.template_pro_badge);
        }
    }
}

/*
 * Turns the selection of a category tab into a new template load on SecondScreen.
 */
package com.video.act;

import com.google.android.material.tabs.TabLayout;

/**
 * The template picker's category tabs: a chosen tab loads its category's list (assets
 * Data/&lt;Category&gt;.txt; each tab is tagged with its category name).
 */
public class CategoryTabListener implements TabLayout.OnTabSelectedListener {
    private final SecondScreen activity;

    public CategoryTabListener(SecondScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab tagged Love gives Data/Love.txt, and an untagged tab gives Data/null.txt. The path
        // is set before startLoading, so that call sees the new category.
        activity.templateDataPath = "Data/" + tab.getTag() + ".txt";
        activity.startLoading();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Unselect and reselect do nothing, so tapping the current tab does not reload it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

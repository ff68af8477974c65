package d.j.a;

import com.google.android.material.tabs.TabLayout;
import com.video.act.SecondScreen;

/**
 * The template picker's category tabs: a chosen tab loads its category's list (assets
 * Data/&lt;Category&gt;.txt; each tab is tagged with its category name).
 */
public class m implements TabLayout.OnTabSelectedListener {
    private final SecondScreen activity;

    public m(SecondScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.templateDataPath = "Data/" + tab.getTag() + ".txt";
        activity.startLoading();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

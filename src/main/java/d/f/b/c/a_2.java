package d.f.b.c;

import android.view.View;

import java.util.ArrayList;

/**
 * Shared helpers of the project: the exit screen's "more apps" lists (icons in a, links in b, same
 * order).
 */
public class a_2 {
    public static ArrayList<String> a = new ArrayList<>();
    public static ArrayList<String> b = new ArrayList<>();

    /**
     * The view's x in its window: touch events that an activity dispatches are in window
     * coordinates.
     */
    public static int l(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    public static int m(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}

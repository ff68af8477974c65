package d.f.b.c;

import java.util.ArrayList;

/**
 * Shared helpers of the project: the exit screen's "more apps" lists (icons in a, links in b, same
 * order).
 */
public class a_2 {
    public static ArrayList<String> a = new ArrayList<>();
    public static ArrayList<String> b = new ArrayList<>();
}

/*
 * The fields are static, so the lists live for the whole process and are shared by every screen
 * that fills or reads them. Adding to one list without the others breaks the index pairing.
 */
package app.video.store.data;

import java.util.ArrayList;

/**
 * The theme store's list from the server, as four parallel lists: index i names the same theme in
 * each.
 */
public class StoreData {
    public static ArrayList<String> freeFlags = new ArrayList<>();
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> filterNames = new ArrayList<>();
    public static ArrayList<String> zipUrls = new ArrayList<>();
}

package d.j.g;

/**
 * One video template of a category list (an entry of assets Data/&lt;Category&gt;.txt).
 */
public class a_2 {
    /** id */
    public int a;
    /** isPro: shown with the pro controller instead of "use" */
    public boolean b;
    /** category */
    public String c;
    /** picture_id: the thumbnail's URL */
    public String d;
    /** video_tiny: the URL previewed in the bottom sheet */
    public String e;
    /** video_medium: the URL the editor downloads */
    public String f;
    /** video_width_medium */
    public int g;
    /** video_height_medium */
    public int h;
    /** video_size_medium */
    public int i;
}

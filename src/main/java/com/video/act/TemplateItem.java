package com.video.act;

/**
 * One video template of a category list (an entry of assets Data/&lt;Category&gt;.txt).
 */
public class TemplateItem {
    /** id */
    public int id;
    /** isPro: shown with the pro controller instead of "use" */
    public boolean isPro;
    /** category */
    public String category;
    /** picture_id: the thumbnail's URL */
    public String pictureId;
    /** video_tiny: the URL previewed in the bottom sheet */
    public String videoTiny;
    /** video_medium: the URL the editor downloads */
    public String videoMedium;
    /** video_width_medium */
    public int videoWidthMedium;
    /** video_height_medium */
    public int videoHeightMedium;
    /** video_size_medium */
    public int videoSizeMedium;
}

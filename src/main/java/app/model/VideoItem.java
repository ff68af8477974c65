/*
 * A plain holder of public fields, filled and read by the code that lists saved videos.
 */
package app.model;

/**
 * One saved video of the list: its file, length in ms, title and date (ms since the epoch).
 */
public class VideoItem {
    public String path;
    public long duration;
    public String title;
    public long date;
}

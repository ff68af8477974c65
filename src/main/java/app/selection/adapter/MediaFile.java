/*
 * Plain holder of a media file's name, path and long timestamp, with no behavior.
 */
package app.selection.adapter;

public class MediaFile {
   public String name;
   public String path;
   public long timestamp;
}

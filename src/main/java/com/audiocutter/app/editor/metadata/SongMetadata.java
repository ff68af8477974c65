/*
 * The constructor does all the work. One MediaStore query, matched on the exact file path, fills
 * title and artist, and then fallbacks replace a missing title and MediaStore's unknown-artist
 * marker.
 */
package com.audiocutter.app.editor.metadata;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * A song's title and artist as MediaStore knows them; a file MediaStore lacks is titled by its
 * name without the extension.
 */
public class SongMetadata {
    public String title;
    public String artist;

    public SongMetadata(Context context, String path) {
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        // try-with-resources accepts a null cursor and skips closing it, which leaves both fields
        // null.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null)) {
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(0);
                artist = cursor.getString(1);
            }
        }
        if (title == null || title.length() == 0) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            // For example, "My Song.mp3" gives "My Song". A dot at index 0, as in ".hidden", keeps
            // the whole name.
            title = dot > 0 ? name.substring(0, dot) : name;
        }
        // MediaStore's unknown marker becomes null, so callers see a single "no artist" value.
        if (MediaStore.UNKNOWN_STRING.equals(artist)) {
            artist = null;
        }
    }
}

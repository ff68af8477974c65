/*
 * A plain holder of public fields for a song or a cut clip, with no checks.
 */
package com.audiocutter.app.editor.model;

/**
 * A song or cut clip: its file, its length in ms and its name.
 */
public class AudioClipInfo {
    public String path;
    public long duration;
    public String displayName;
}

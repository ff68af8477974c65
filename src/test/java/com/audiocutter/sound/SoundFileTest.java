package com.audiocutter.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.video.effects.initimageloader.activity.VideoScreenCutMp3Test;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class SoundFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void parsesLayerThreeFramesOfEachMpegVersion() throws Exception {
        int[][] cases = {{44100, 1152}, {22050, 576}, {8000, 576}};
        for (int[] c : cases) {
            File mp3 = VideoScreenCutMp3Test.mp3(folder.getRoot(), c[0] + ".mp3", "3", "-ar", "" + c[0],
                    "-metadata", "title=Tone");
            SoundFile sound = SoundFile.create(mp3.getPath(), null);
            assertEquals(c[0], sound.sampleRate);
            assertEquals(c[1], sound.samplesPerFrame);
            // The ID3 tag and the encoder's Info frame are skipped: frames hold 3 s and the encoder's delay.
            assertEquals(3.0, (double) sound.numFrames * c[1] / c[0], 0.25);
            assertTrue(sound.framesToBytes(0) > 10);
        }
    }

    @Test
    public void gainsFollowTheLoudness() throws Exception {
        File mp3 = VideoScreenCutMp3Test.mp3(folder.getRoot(), "half.mp3", "1", "-af", "apad=whole_dur=2");
        SoundFile sound = SoundFile.create(mp3.getPath(), null);
        int n = sound.numFrames;
        assertTrue(sound.frameGains[n / 4] > sound.frameGains[n * 3 / 4] + 20);
    }

    @Test
    public void cutCopiesWholeFrames() throws Exception {
        SoundFile sound = SoundFile.create(VideoScreenCutMp3Test.mp3(folder.getRoot(), "a.mp3", "3").getPath(), null);
        File cut = new File(folder.getRoot(), "cut.mp3");
        sound.writeFile(cut, 10, 40);
        assertEquals(sound.framesToBytes(50) - sound.framesToBytes(10), cut.length());
        SoundFile again = SoundFile.create(cut.getPath(), null);
        assertEquals(40, again.numFrames);
        assertEquals(0, again.framesToBytes(0));
        // Past the end, the cut stops at the last frame.
        sound.writeFile(cut, sound.numFrames - 5, 40);
        assertEquals(5, SoundFile.create(cut.getPath(), null).numFrames);
    }

    @Test
    public void notAnMp3GivesNull() throws Exception {
        File junk = new File(folder.getRoot(), "junk.mp3");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2000]);
        }
        assertNull(SoundFile.create(junk.getPath(), null));
        File wav = new File(folder.getRoot(), "a.wav");
        VideoScreenCutMp3Test.mp3(folder.getRoot(), "a.mp3", "1").renameTo(wav);
        assertNull(SoundFile.create(wav.getPath(), null));
    }
}

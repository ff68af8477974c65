/*
 * create checks the file, then read loads it whole, skips an ID3v2 tag and walks the frame
 * headers. For each sound frame it records the offset, length and gain in growing parallel arrays.
 * The first accepted frame fixes sampleRate and samplesPerFrame, and later frames at another rate
 * count as no frame. Frames are indexed in file order, so a frame number is also a time: each
 * frame lasts samplesPerFrame / sampleRate seconds. framesToBytes and writeFile then read that
 * index to locate and copy whole frames.
 */
package com.audiocutter.sound;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * An MP3 file indexed frame by frame (MPEG 1, 2 and 2.5, layer III): where each frame starts, how
 * long it is and how loud it is (its largest global gain). A cut is written by copying whole
 * frames, so the output stays a real MP3.
 */
public class SoundFile {

    public interface ProgressListener {
        /**
         * fraction runs from 0 to 1; returning false stops the read.
         */
        boolean reportProgress(double fraction);
    }

    /**
     * The arrays are indexed by the header's 4-bit bitrate field, in kbit/s. Index 0 (free format)
     * and index 15 are rejected before lookup, so 15 entries are enough.
     */
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * These are the MPEG 1 rates. MPEG 2 halves them and MPEG 2.5 quarters them.
     */
    private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};

    public File file;
    public int numFrames;
    /**
     * The arrays are indexed by frame number, and only the first numFrames entries are valid.
     */
    public int[] frameOffsets = new int[256];
    public int[] frameLengths = new int[256];
    public int[] frameGains = new int[256];
    public int sampleRate;
    public int samplesPerFrame;

    /**
     * Returns null when the name does not end in ".mp3" or no MP3 frame is found.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        // A missing file throws, while an existing non-MP3 gives null, so callers can tell the two
        // apart.
        File f = new File(path);
        if (!f.exists()) {
            throw new java.io.FileNotFoundException(path);
        }
        if (!path.toLowerCase(java.util.Locale.ENGLISH).endsWith(".mp3")) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.file = f;
        soundFile.read(listener);
        // A read stopped by the listener still returns the frames indexed so far, unless there are
        // none.
        return soundFile.numFrames == 0 ? null : soundFile;
    }

    private void read(ProgressListener listener) throws IOException {
        // The whole file is held in memory. The loop copes with short reads, and an early end
        // leaves the tail as zeros.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int done = 0;
            while (done < data.length) {
                int n = in.read(data, done, data.length - done);
                if (n < 0) {
                    break;
                }
                done += n;
            }
        }
        int pos = 0;
        // ID3v2 tag: "ID3", version, flags, then a size of 4 x 7 bits; a footer adds 10 bytes.
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // For example, size bytes 00 00 02 01 give (2 << 7) | 1 = 257, so scanning starts at
            // 267.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
            if ((data[5] & 0x10) != 0) {
                pos += 10;
            }
        }
        int lastReport = 0;
        // A header needs 4 bytes. A position with no valid frame, or whose frame would run past
        // the end, advances by one byte, which resyncs past junk.
        while (pos + 4 <= data.length) {
            int length = frameLength(data, pos);
            if (length <= 0 || pos + length > data.length) {
                pos++;
                continue;
            }
            // The summary frame is stepped over but not indexed, so frame 0 is the first sound
            // frame.
            if (!isInfoFrame(data, pos)) {
                addFrame(data, pos, length);
            }
            pos += length;
            // Progress is reported roughly every 16 KB of scanned data.
            if (pos - lastReport > 16384) {
                lastReport = pos;
                if (listener != null && !listener.reportProgress((double) pos / data.length)) {
                    return;
                }
            }
        }
    }

    /**
     * The length in bytes of the layer III frame whose header starts at pos, or 0 if none does.
     */
    private int frameLength(byte[] data, int pos) {
        int b1 = data[pos] & 0xff, b2 = data[pos + 1] & 0xff, b3 = data[pos + 2] & 0xff;
        // The sync check needs 0xff followed by the top three bits of the next byte set.
        if (b1 != 0xff || (b2 & 0xe0) != 0xe0) {
            return 0;
        }
        int version = (b2 >> 3) & 3; // 0 = 2.5, 2 = 2, 3 = 1
        int layer = (b2 >> 1) & 3;   // 1 = layer III
        int bitrateIndex = b3 >> 4;
        int rateIndex = (b3 >> 2) & 3;
        // Version 1 and rate index 3 are reserved, bitrate index 0 is free format and bitrate
        // index 15 is invalid.
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        // For example, 44100 >> 1 = 22050 for MPEG 2, and 44100 >> 2 = 11025 for MPEG 2.5.
        int rate = SAMPLE_RATES_V1[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        int bitrate = (version == 3 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
        int padding = (b3 >> 1) & 1;
        if (numFrames == 0) {
            sampleRate = rate;
            samplesPerFrame = version == 3 ? 1152 : 576;
        } else if (rate != sampleRate) {
            // A header at a different rate counts as no frame, so the scan slides on by one byte.
            return 0;
        }
        // For example, MPEG 1 at 128 kbit/s and 44100 Hz gives 144 * 128000 / 44100 = 417 bytes,
        // or 418 with padding. MPEG 2 and 2.5 use 72, because their frames hold half the samples.
        return (version == 3 ? 144 : 72) * bitrate / rate + padding;
    }

    private static int sideInfoStart(byte[] data, int pos) {
        // A CRC of 2 bytes follows the header when the protection bit is 0.
        return pos + 4 + ((data[pos + 1] & 1) == 0 ? 2 : 0);
    }

    private static int sideInfoLength(byte[] data, int pos) {
        // Channel mode 3 is single channel. The results are the layer III side-information sizes
        // in bytes.
        boolean mono = ((data[pos + 3] & 0xff) >> 6) == 3;
        boolean v1 = ((data[pos + 1] >> 3) & 3) == 3;
        return v1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
    }

    /**
     * A "Xing" or "Info" frame holds the encoder's summary of the whole file, not sound.
     */
    private static boolean isInfoFrame(byte[] data, int pos) {
        // The tag sits right after the side information, where a sound frame's main data would
        // begin.
        int tag = sideInfoStart(data, pos) + sideInfoLength(data, pos);
        if (tag + 4 > data.length) {
            return false;
        }
        String s = new String(data, tag, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
        return s.equals("Xing") || s.equals("Info");
    }

    private void addFrame(byte[] data, int pos, int length) {
        // Capacity doubles when the arrays are full (256, 512, 1024 and so on), so appends stay
        // amortised constant time.
        if (numFrames == frameOffsets.length) {
            frameOffsets = Arrays.copyOf(frameOffsets, numFrames * 2);
            frameLengths = Arrays.copyOf(frameLengths, numFrames * 2);
            frameGains = Arrays.copyOf(frameGains, numFrames * 2);
        }
        frameOffsets[numFrames] = pos;
        frameLengths[numFrames] = length;
        frameGains[numFrames] = globalGain(data, pos);
        numFrames++;
    }

    /**
     * The largest global_gain over the granules and channels of the frame's side information. A
     * granule that holds no coded bits (part2_3_length 0) is silent and counts 0.
     */
    private int globalGain(byte[] data, int pos) {
        // v1 follows the first frame rather than this header. The two always agree, because MPEG 1
        // rates never equal MPEG 2 or 2.5 rates and frame rates must match.
        boolean v1 = samplesPerFrame == 1152;
        int nch = ((data[pos + 3] & 0xff) >> 6) == 3 ? 1 : 2;
        long bit = sideInfoStart(data, pos) * 8L;
        // main_data_begin, private bits and (MPEG 1) the scale factor selection info
        bit += v1 ? 9 + (nch == 1 ? 5 : 3) + 4 * nch : 8 + nch;
        // For example, MPEG 1 stereo skips 9 + 3 + 8 = 20 bits before the first granule, and MPEG
        // 2 mono skips 8 + 1 = 9.
        int granules = v1 ? 2 : 1;
        // These are the bits per granule and channel. MPEG 2 and 2.5 use 63, because their
        // scalefac_compress takes 9 bits instead of 4 and they have no preflag.
        int granuleBits = v1 ? 59 : 63;
        int max = 0;
        // Entries run granule by granule, each holding every channel back to back, so g steps
        // straight through them.
        for (int g = 0; g < granules * nch; g++) {
            long start = bit + (long) g * granuleBits;
            if (bits(data, start, 12) > 0) {
                // global_gain follows part2_3_length (12 bits) and big_values (9 bits)
                max = Math.max(max, bits(data, start + 21, 8));
            }
        }
        return max;
    }

    /**
     * Bits are read big-endian from bit offset start, where bit 0 is the top bit of data[0]. For
     * example, start 12 with count 4 reads the low nibble of data[1].
     */
    private static int bits(byte[] data, long start, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            long b = start + i;
            value = (value << 1) | ((data[(int) (b >> 3)] >> (7 - (int) (b & 7))) & 1);
        }
        return value;
    }

    /**
     * The byte offset where the given frame starts; past the last frame, the end of the last one.
     */
    public int framesToBytes(int frame) {
        if (numFrames == 0) {
            return -1;
        }
        // Frame numbers are clamped, so a range end of numFrames or more can be passed as is and
        // gives the end of the last frame.
        if (frame <= 0) {
            return frameOffsets[0];
        }
        if (frame >= numFrames) {
            return frameOffsets[numFrames - 1] + frameLengths[numFrames - 1];
        }
        return frameOffsets[frame];
    }

    /**
     * Copies numFrames frames from startFrame on, as they are, into out.
     */
    public void writeFile(File out, int startFrame, int numFrames) throws IOException {
        // The range is clipped to the indexed frames. For example, startFrame -5 and numFrames 10
        // copy frames 0 to 4.
        int first = Math.max(0, startFrame);
        int last = Math.min(this.numFrames, startFrame + numFrames);
        try (RandomAccessFile in = new RandomAccessFile(file, "r");
             FileOutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[4096];
            for (int i = first; i < last; i++) {
                // The buffer grows to the largest frame met. Copying by recorded offsets leaves
                // out the ID3 tag, junk bytes and the summary frame.
                if (frameLengths[i] > buffer.length) {
                    buffer = new byte[frameLengths[i]];
                }
                in.seek(frameOffsets[i]);
                in.readFully(buffer, 0, frameLengths[i]);
                os.write(buffer, 0, frameLengths[i]);
            }
        }
    }
}

/*
 * Turns an audio file into data for a waveform and for trimming. create checks the file and its
 * extension, then readFile has ffmpeg decode it into a temporary 16-bit PCM WAV. readWav walks
 * that WAV's chunks to find the format and the start of the data, then computes one gain per
 * 1024-sample frame. writeFile later copies a frame range straight out of the same temporary WAV,
 * so pcmFile, dataOffset, channels and sampleRate must already be set by readWav. ffmpeg blocks
 * the calling thread until the FFmpegCmd wrapper reports success or failure.
 */
package audio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import Jni.FFmpegCmd;
import render.FFmpegProgressListener;

/**
 * An audio file decoded to 16-bit PCM (through ffmpeg) and cut into frames of
 * getSamplesPerFrame() samples, with one gain per frame for the waveform. A range of frames can
 * be written back out as a WAV file, or encoded by ffmpeg to another format.
 */
public class SoundFile {

    /**
     * readWav checks this every 64 frames, and a false return ends the gain loop with numFrames
     * below the full count.
     */
    public interface SoundFileProgressListener {
        /** Called with the fraction done; returning false stops the work early. */
        boolean reportProgress(double fractionComplete);
    }

    public static final String[] SUPPORTED_EXTENSIONS = {"mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg", "flac"};

    /**
     * This counts samples per channel, so with 2 channels one frame is 1024 × 2 × 2 = 4096 bytes.
     */
    public static final int SAMPLES_PER_FRAME = 1024;

    public File pcmFile;
    public long dataOffset;
    public int sampleRate;
    public int channels;
    public int numFrames;
    public int[] frameGains;

    public static SoundFile create(String path, SoundFileProgressListener listener) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(path);
        }
        String[] parts = file.getName().toLowerCase(Locale.ENGLISH).split("\\.");
        // Only the text after the last dot counts, in lower case, so "Song.MP3" passes, while a
        // name without a dot returns null instead of throwing.
        if (parts.length < 2 || !Arrays.asList(SUPPORTED_EXTENSIONS).contains(parts[parts.length - 1])) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.readFile(file, listener);
        return soundFile;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /** Decodes the file to a temporary WAV with ffmpeg, then reads it for the frame gains. */
    public void readFile(File input, SoundFileProgressListener listener) throws IOException {
        pcmFile = File.createTempFile("sound", ".wav");
        // The temporary WAV must stay on disk for writeFile; deleteOnExit removes it only when the
        // JVM exits.
        pcmFile.deleteOnExit();
        // -vn drops any video stream, and pcm_s16le forces 16-bit little-endian samples, which the
        // parsing and copying below rely on.
        if (!ffmpeg(new String[]{"ffmpeg", "-y", "-i", input.getAbsolutePath(), "-vn", "-acodec", "pcm_s16le",
                "-f", "wav", pcmFile.getAbsolutePath()})) {
            throw new IOException("Cannot decode " + input.getName());
        }
        readWav(listener);
    }

    /** Runs ffmpeg through the FFmpegCmd wrapper and waits for it; true when it succeeded. */
    public static boolean ffmpeg(String[] cmd) throws IOException {
        // The callbacks record the result in this array and release the latch, and the caller
        // waits on the latch until either one runs.
        final boolean[] ok = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        FFmpegCmd.exec(cmd, new FFmpegProgressListener() {
            @Override
            public void onSuccess() {
                ok[0] = true;
                done.countDown();
            }

            @Override
            public void onFailure() {
                done.countDown();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return ok[0];
    }

    public void readWav(SoundFileProgressListener listener) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(pcmFile));
        try {
            byte[] header = new byte[12];
            readFully(in, header);
            // Bytes 0-3 must read RIFF and bytes 8-11 WAVE; the overall size in bytes 4-7 is not
            // used.
            if (!"RIFF".equals(new String(header, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(header, 8, 4, "US-ASCII"))) {
                throw new IOException("Not a WAV file");
            }
            long position = 12;
            long dataSize = 0;
            // Walk the chunks up to "data", reading the format from "fmt ".
            while (true) {
                byte[] chunk = new byte[8];
                readFully(in, chunk);
                position += 8;
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = littleEndian(chunk, 4, 4) & 0xffffffffL;
                if (id.equals("data")) {
                    // The size is clamped to what remains after this header, so a size field
                    // larger than the file does not make the frame loop read past the end.
                    dataSize = Math.min(size, pcmFile.length() - position);
                    break;
                }
                // RIFF chunks are padded to an even length, so a chunk of size 17 takes 18 bytes.
                byte[] body = new byte[(int) size + (int) (size & 1)];
                readFully(in, body);
                position += body.length;
                if (id.equals("fmt ")) {
                    // In the fmt body, bytes 2-3 hold the channel count and bytes 4-7 the sample
                    // rate.
                    channels = (int) littleEndian(body, 2, 2);
                    sampleRate = (int) littleEndian(body, 4, 4);
                }
            }
            dataOffset = position;
            int frameBytes = SAMPLES_PER_FRAME * channels * 2;
            // Rounds up so a partial last frame still counts: 10000 data bytes in 4096-byte frames
            // give 3 frames, and the last holds 1808 bytes.
            int totalFrames = (int) ((dataSize + frameBytes - 1) / frameBytes);
            frameGains = new int[totalFrames];
            byte[] buffer = new byte[frameBytes];
            long remaining = dataSize;
            numFrames = 0;
            while (numFrames < totalFrames) {
                int length = (int) Math.min(frameBytes, remaining);
                readFully(in, buffer, length);
                remaining -= length;
                // The gain is the square root of the frame's loudest sample (channels averaged).
                int peak = 0;
                // Steps one sample frame at a time (every channel, 2 bytes each), and skips a
                // trailing partial sample.
                for (int i = 0; i + channels * 2 <= length; i += channels * 2) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        // Decodes little-endian: the low byte is masked, the high byte is shifted
                        // with its sign kept, and the result is cast to short. For example, bytes
                        // 0x00 0x80 give -32768, whose absolute value is 32768.
                        sum += Math.abs((short) ((buffer[i + 2 * c] & 0xff) | (buffer[i + 2 * c + 1] << 8)));
                    }
                    peak = Math.max(peak, sum / channels);
                }
                // The square root compresses the range: a peak of 32768 gives a gain of 181, and a
                // peak of 100 gives 10.
                frameGains[numFrames++] = (int) Math.sqrt(peak);
                if (listener != null && numFrames % 64 == 0 && !listener.reportProgress((double) numFrames / totalFrames)) {
                    break;
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * Writes numFrames frames from startFrame: a 16-bit PCM WAV file, encoded by ffmpeg to the
     * output's own format (e.g. MP3) when its name does not end in .wav.
     */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        // For output that is not a WAV, this recurses once with a temporary .wav file, which takes
        // the copy branch below, and then ffmpeg converts it. The temporary file is deleted even
        // when encoding fails.
        if (!outputFile.getName().toLowerCase(Locale.ENGLISH).endsWith(".wav")) {
            File wav = File.createTempFile("trim", ".wav");
            try {
                writeFile(wav, startFrame, numFrames);
                if (!ffmpeg(new String[]{"ffmpeg", "-y", "-i", wav.getAbsolutePath(), outputFile.getAbsolutePath()})) {
                    throw new IOException("Cannot encode " + outputFile.getName());
                }
            } finally {
                wav.delete();
            }
            return;
        }
        int frameBytes = SAMPLES_PER_FRAME * channels * 2;
        // Frames map linearly to byte offsets: with 2 channels, startFrame 10 begins 40960 bytes
        // past dataOffset.
        long start = dataOffset + (long) startFrame * frameBytes;
        // The length is clamped to the bytes left in pcmFile, and to 0 when start lies past the
        // end, in which case the header declares an empty data chunk.
        long length = Math.max(0, Math.min((long) numFrames * frameBytes, pcmFile.length() - start));
        RandomAccessFile in = new RandomAccessFile(pcmFile, "r");
        OutputStream out = new FileOutputStream(outputFile);
        try {
            out.write(wavHeader(length));
            in.seek(start);
            byte[] buffer = new byte[64 * 1024];
            while (length > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, length));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                length -= read;
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public byte[] wavHeader(long dataLength) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // The RIFF size is the data length plus the 36 header bytes that follow this field, so
        // 1000 data bytes give 1036.
        putInt(h, 4, (int) (36 + dataLength), 4);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16, 4);
        putInt(h, 20, 1, 2);
        putInt(h, 22, channels, 2);
        putInt(h, 24, sampleRate, 4);
        // The byte rate is sampleRate × channels × 2, so 44100 Hz stereo gives 176400.
        putInt(h, 28, sampleRate * channels * 2, 4);
        putInt(h, 32, channels * 2, 2);
        putInt(h, 34, 16, 2);
        put(h, 36, "data");
        putInt(h, 40, (int) dataLength, 4);
        return h;
    }

    public static void put(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    public static void putInt(byte[] b, int at, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Writes the lowest byte first (little-endian): 176400 over 4 bytes gives 0x10 0xB1
            // 0x02 0x00.
            b[at + i] = (byte) (value >> (8 * i));
        }
    }

    public static long littleEndian(byte[] b, int at, int bytes) {
        long value = 0;
        // Reads from the highest byte down, so the first byte ends up lowest: bytes 0x44 0xAC 0x00
        // 0x00 give 44100.
        for (int i = bytes - 1; i >= 0; i--) {
            value = (value << 8) | (b[at + i] & 0xff);
        }
        return value;
    }

    public static void readFully(InputStream in, byte[] b) throws IOException {
        readFully(in, b, b.length);
    }

    public static void readFully(InputStream in, byte[] b, int length) throws IOException {
        int at = 0;
        while (at < length) {
            // read may return fewer bytes than requested, so this loops until length bytes are in.
            int read = in.read(b, at, length - at);
            if (read < 0) {
                throw new IOException("Unexpected end of file");
            }
            at += read;
        }
    }
}

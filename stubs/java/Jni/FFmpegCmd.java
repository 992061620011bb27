/*
 * Stand-in for Jni.FFmpegCmd of the FFmpeg wrapper library (native FFmpeg over JNI), which the
 * registry does not serve: a small working replacement that runs Debian's ffmpeg program.
 */
package Jni;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import render.FFmpegProgressListener;

public class FFmpegCmd {
    private static final Pattern TIME = Pattern.compile("time=\\s*(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    /** Expected duration in seconds of the next run, the base of its progress. */
    private static volatile float duration;

    public FFmpegCmd(float duration) {
        FFmpegCmd.duration = duration;
    }

    /**
     * Runs ffmpeg with these arguments (a leading "ffmpeg" element is the program name) on a
     * background thread, reports progress from ffmpeg's "time=" output in percent of the recorded
     * duration, then onSuccess or onFailure by exit status.
     */
    public static void exec(String[] cmd, final FFmpegProgressListener listener) {
        final float total = duration;
        final List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-nostdin");
        for (int i = 0; i < cmd.length; i++) {
            if (i == 0 && "ffmpeg".equals(cmd[0])) {
                continue;
            }
            args.add(cmd[i]);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                try {
                    Process process = new ProcessBuilder(args)
                            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                            .start();
                    readProgress(process.getErrorStream(), total, listener);
                    status = process.waitFor();
                } catch (IOException e) {
                    e.printStackTrace();
                    status = -1;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    status = -1;
                }
                if (status == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }, "FFmpegCmd").start();
    }

    /** Reads ffmpeg's log, whose progress lines end in '\r', and reports each "time=". */
    private static void readProgress(InputStream in, float total, FFmpegProgressListener listener) throws IOException {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            Matcher m = TIME.matcher(line);
            if (m.find() && total > 0) {
                float seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                        + Float.parseFloat(m.group(3));
                listener.onProgress(seconds * 100f / total);
            }
            line.setLength(0);
        }
    }
}

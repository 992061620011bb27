/*
 * Runs when the FFmpeg job it listens to succeeds. It builds a second FFmpeg command that lays the
 * current theme's numbered PNG frames over the processed photo and adds the chosen MP3. It then
 * starts that job from the UI thread with a SinglePhotoSaveListener for the output. The command
 * and output path are stored on the activity as fileNames and outputPath and read back inside the
 * posted runnable. Progress and failure events are ignored.
 */
package app.callbacks;

import Jni.FFmpegCmd;

import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import render.FFmpegProgressListener;
import app.media.StoragePaths;
import app.storage.AppDirectories;

public final class PhotoEffectRenderCallback implements FFmpegProgressListener {
    public final SinglePhotoEffectActivity activity;

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
        String appPath = this.activity.application.audioTrack.path;
        new File(appPath);
        SinglePhotoEffectActivity activity = this.activity;
        // A printf-style pattern that FFmpeg fills with the frame number, giving names like 1.png
        // and 2.png in the theme folder. It is kept in a shared static field and read again for
        // input 1.
        AppDirectories.framePattern = new StringBuilder().append(activity.getFilesDir()).append("/Theme_Zip/").append(MyApplication.themeName).append("/%d.png").toString();
        // The hidden output folder is created on demand; mkdirs also creates any missing parent
        // folders.
        File lastVideos = new File(StoragePaths.cacheAppDir, ".lastvideos");
        if (!lastVideos.exists()) {
            lastVideos.mkdirs();
        }
        // The timestamp only goes down to the second, so two renders within the same second get
        // the same name, and -y lets the later one overwrite the earlier.
        activity.outputPath = new File(lastVideos, "PhotoEffectAnimation" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".mp4").getAbsolutePath();
        // Input 0 is the photo looped as a still, input 1 is the frame sequence looped at 20 fps,
        // and input 2 is the audio. The overlay places input 1 over input 0 and ends with the
        // shorter stream. The maps keep that result plus the audio of input 2, and -t caps the
        // output at 30 seconds.
        String[] command = new String[25];
        command[0] = "ffmpeg";
        command[1] = "-loop";
        command[2] = "1";
        command[3] = "-i";
        command[4] = activity.processedPhotoPath;
        command[5] = "-loop";
        command[6] = "1";
        command[7] = "-framerate";
        command[8] = "20";
        command[9] = "-i";
        command[10] = AppDirectories.framePattern;
        command[11] = "-i";
        command[12] = activity.mp3File.getAbsolutePath();
        command[13] = "-filter_complex";
        command[14] = "overlay=shortest=1[final_video]";
        command[15] = "-y";
        command[16] = "-map";
        command[17] = "[final_video]";
        command[18] = "-map";
        command[19] = "2:a";
        command[20] = "-t";
        command[21] = "30";
        command[22] = "-preset";
        command[23] = "ultrafast";
        command[24] = activity.outputPath;
        activity.fileNames = command;
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        SinglePhotoEffectActivity target = PhotoEffectRenderCallback.this.activity;
                        String[] command = target.fileNames;
                        String lastPath = target.outputPath;
                        new FFmpegCmd(3000.0f);
                        // The listener receives the output path so the saved file can be found
                        // once the job finishes.
                        FFmpegCmd.exec(command, new SinglePhotoSaveListener(target, lastPath));
                    }
                }
        );
    }

    @Override
    public final void onProgress(float progress) {
    }

    public PhotoEffectRenderCallback(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }
}

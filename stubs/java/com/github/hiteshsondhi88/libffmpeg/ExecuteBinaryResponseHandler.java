// Stand-in for the execute response handler of the FFmpeg Android wrapper (ffmpeg-android-java's
// ExecuteBinaryResponseHandler): callbacks of one FFmpeg.execute run, all on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    // Before the run starts.
    public void onStart() {
    }

    // One line of ffmpeg's output (stderr), e.g. the "frame= ... time=00:00:01.20 ..." report.
    public void onProgress(String message) {
    }

    // The run ended with exit code 0; message is everything ffmpeg printed.
    public void onSuccess(String message) {
    }

    // The run failed (non-zero exit code or ffmpeg could not be started).
    public void onFailure(String message) {
    }

    // After onSuccess or onFailure.
    public void onFinish() {
    }
}

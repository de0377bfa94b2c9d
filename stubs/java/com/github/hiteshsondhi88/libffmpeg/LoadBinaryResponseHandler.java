// Stand-in for the load response handler of the FFmpeg Android wrapper (ffmpeg-android-java's
// LoadBinaryResponseHandler): callbacks of FFmpeg.loadBinary, all on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    // The ffmpeg binary could not be run.
    public void onFailure() {
    }

    // The ffmpeg binary runs.
    public void onSuccess() {
    }

    // After onFailure or onSuccess.
    public void onFinish() {
    }
}

// Stand-in for the FFmpeg Android wrapper (ffmpeg-android-java's FFmpeg), whose Android ffmpeg
// binaries can't run on this host. It hands the commands on to the machine's own ffmpeg binary
// (Debian's /usr/bin/ffmpeg, found on PATH), run with ProcessBuilder on an AsyncTask; the
// callbacks run on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.AsyncTask;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    // The running (or last) command; public here, so that a test can reach its handler.
    public FFmpegExecuteAsyncTask ffmpegExecuteAsyncTask;
    // The running (or last) load.
    private FFmpegLoadLibraryAsyncTask ffmpegLoadLibraryAsyncTask;

    private FFmpeg() {
    }

    // The shared instance; this stand-in needs no context.
    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    // Loads the binary: here, checks that ffmpeg is on PATH and runs "ffmpeg -version".
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        String binary = findBinary();
        if (binary == null) {
            throw new FFmpegNotSupportedException("ffmpeg binary not found on PATH");
        }
        ffmpegLoadLibraryAsyncTask = new FFmpegLoadLibraryAsyncTask(binary, handler);
        ffmpegLoadLibraryAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Runs ffmpeg with the given arguments (the binary is prepended).
    public void execute(String[] args, ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (ffmpegExecuteAsyncTask != null && !ffmpegExecuteAsyncTask.completed && !ffmpegExecuteAsyncTask.isCancelled()) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        String binary = findBinary();
        List<String> command = new ArrayList<>();
        command.add(binary == null ? "ffmpeg" : binary);
        command.addAll(Arrays.asList(args));
        ffmpegExecuteAsyncTask = new FFmpegExecuteAsyncTask(command, handler);
        ffmpegExecuteAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Cancels the running load, or else the running command; false when neither was running.
    public boolean killRunningProcesses() {
        return killAsync(ffmpegLoadLibraryAsyncTask) || killAsync(ffmpegExecuteAsyncTask);
    }

    private static boolean killAsync(AsyncTask task) {
        if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
            return false;
        }
        return task.cancel(true);
    }

    private static String findBinary() {
        String path = System.getenv("PATH");
        if (path == null) {
            path = "/usr/bin:/bin";
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    public static class FFmpegExecuteAsyncTask extends AsyncTask<Void, String, Integer> {
        public final List<String> command;
        public final ExecuteBinaryResponseHandler handler;
        public final StringBuilder output = new StringBuilder();
        // Set once the process has ended, before the result callbacks.
        public volatile boolean completed;

        public FFmpegExecuteAsyncTask(List<String> command, ExecuteBinaryResponseHandler handler) {
            this.command = command;
            this.handler = handler;
        }

        @Override
        protected void onPreExecute() {
            handler.onStart();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Process process = null;
            try {
                ProcessBuilder builder = new ProcessBuilder(command);
                builder.redirectErrorStream(true);
                builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
                process = builder.start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                // ffmpeg ends its progress reports with '\r', which readLine also splits on.
                while ((line = reader.readLine()) != null) {
                    if (isCancelled()) {
                        return -1;
                    }
                    output.append(line).append('\n');
                    publishProgress(line);
                }
                return process.waitFor();
            } catch (IOException | InterruptedException ex) {
                output.append(ex).append('\n');
                return -1;
            } finally {
                if (process != null) {
                    process.destroy();
                }
                completed = true;
            }
        }

        @Override
        protected void onProgressUpdate(String... lines) {
            for (String line : lines) {
                handler.onProgress(line);
            }
        }

        @Override
        protected void onPostExecute(Integer exitCode) {
            if (exitCode == 0) {
                handler.onSuccess(output.toString());
            } else {
                handler.onFailure(output.toString());
            }
            handler.onFinish();
        }
    }

    public static class FFmpegLoadLibraryAsyncTask extends AsyncTask<Void, Void, Boolean> {
        public final String binary;
        public final LoadBinaryResponseHandler handler;

        public FFmpegLoadLibraryAsyncTask(String binary, LoadBinaryResponseHandler handler) {
            this.binary = binary;
            this.handler = handler;
        }

        @Override
        protected void onPreExecute() {
            handler.onStart();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                Process process = new ProcessBuilder(binary, "-version")
                        .redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start();
                return process.waitFor() == 0;
            } catch (IOException | InterruptedException ex) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean runs) {
            if (runs) {
                handler.onSuccess();
            } else {
                handler.onFailure();
            }
            handler.onFinish();
        }
    }
}

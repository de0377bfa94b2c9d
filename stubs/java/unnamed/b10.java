// Stand-in for the FFmpeg Android wrapper (ffmpeg-android-java's FFmpeg: loadBinary, execute).
// On this host it hands the commands on to the machine's own ffmpeg binary (Debian's
// /usr/bin/ffmpeg, found on PATH), run with ProcessBuilder on an AsyncTask; the callbacks run on
// the main thread.
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b10 {
    // The shared instance (the wrapper's getInstance).
    public static b10 e;
    public Context a;
    // The running (or last) command.
    public ExecuteTask b;
    // The running (or last) load.
    public LoadTask c;

    public b10(Context context) {
        this.a = context;
    }

    // Loads the binary: here, checks that ffmpeg is on PATH and runs "ffmpeg -version".
    public void a(f10 handler) throws k10 {
        String binary = findBinary();
        if (binary == null) {
            throw new k10("ffmpeg binary not found on PATH");
        }
        c = new LoadTask(binary, handler);
        c.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Runs ffmpeg with the given arguments (the binary is prepended).
    public void a(String[] args, a10 handler) throws j10 {
        if (b != null && !b.completed && !b.isCancelled()) {
            throw new j10("FFmpeg command is already running");
        }
        String binary = findBinary();
        List<String> command = new ArrayList<>();
        command.add(binary == null ? "ffmpeg" : binary);
        command.addAll(Arrays.asList(args));
        b = new ExecuteTask(command, handler);
        b.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static String findBinary() {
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

    public static class ExecuteTask extends AsyncTask<Void, String, Integer> {
        public final List<String> command;
        public final a10 handler;
        public final StringBuilder output = new StringBuilder();
        // Set once the process has ended, before the result callbacks.
        public volatile boolean completed;

        public ExecuteTask(List<String> command, a10 handler) {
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
                handler.b(line);
            }
        }

        @Override
        protected void onPostExecute(Integer exitCode) {
            if (exitCode == 0) {
                handler.c(output.toString());
            } else {
                handler.a(output.toString());
            }
            handler.a();
        }
    }

    public static class LoadTask extends AsyncTask<Void, Void, Boolean> {
        public final String binary;
        public final f10 handler;

        public LoadTask(String binary, f10 handler) {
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
                handler.c();
            } else {
                handler.b();
            }
            handler.a();
        }
    }
}

// Stand-in for the execute response handler of the FFmpeg Android wrapper (ffmpeg-android-java's
// ExecuteBinaryResponseHandler): callbacks of one b10 run, all on the main thread.
package unnamed;

public class a10 {
    // Before the run starts.
    public void onStart() {
    }

    // One line of ffmpeg's output (stderr), e.g. the "frame= ... time=00:00:01.20 ..." report.
    public void b(String line) {
    }

    // The run ended with exit code 0; output is everything ffmpeg printed.
    public void c(String output) {
    }

    // The run failed (non-zero exit code or ffmpeg could not be started).
    public void a(String output) {
    }

    // After c(String) or a(String).
    public void a() {
    }
}

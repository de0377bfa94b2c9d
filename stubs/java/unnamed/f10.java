// Stand-in for the load response handler of the FFmpeg Android wrapper (ffmpeg-android-java's
// LoadBinaryResponseHandler): callbacks of b10.a(f10), all on the main thread.
package unnamed;

public class f10 {
    public void onStart() {
    }

    // The ffmpeg binary could not be run.
    public void b() {
    }

    // The ffmpeg binary runs.
    public void c() {
    }

    // After b() or c().
    public void a() {
    }
}

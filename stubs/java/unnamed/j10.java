// Stand-in for the FFmpeg Android wrapper's FFmpegCommandAlreadyRunningException.
package unnamed;

public class j10 extends Exception {
    public j10(String message) {
        super(message);
    }
}

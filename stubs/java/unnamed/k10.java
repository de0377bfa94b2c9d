// Stand-in for the FFmpeg Android wrapper's FFmpegNotSupportedException.
package unnamed;

public class k10 extends Exception {
    public k10(String message) {
        super(message);
    }
}

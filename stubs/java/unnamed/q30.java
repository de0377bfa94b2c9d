// Stand-in for a media player part (ExoPlayer's track selection factory, obfuscated) that
// VideoCreatingActivity.setupPlayer builds and drops: holds the d40 it is given.
package unnamed;

public class q30 {
    public final d40 a;

    public q30(d40 a) {
        this.a = a;
    }
}

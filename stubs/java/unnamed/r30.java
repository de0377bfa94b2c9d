// Stand-in for a media player part (ExoPlayer's track selector, obfuscated) that
// VideoCreatingActivity.setupPlayer builds and drops: holds the q30 it is given.
package unnamed;

public class r30 {
    public final q30 a;

    public r30(q30 a) {
        this.a = a;
    }
}

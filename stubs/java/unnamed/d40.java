// Stand-in for a media player part (ExoPlayer's bandwidth meter, obfuscated) that
// VideoCreatingActivity.setupPlayer builds and drops: plain.
package unnamed;

public abstract class d40 {
}

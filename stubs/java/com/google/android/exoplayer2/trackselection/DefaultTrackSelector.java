// Stand-in for ExoPlayer's DefaultTrackSelector, which VideoCreatingActivity.setupPlayer builds and
// drops: holds the track selection factory it is given.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public final AdaptiveTrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}

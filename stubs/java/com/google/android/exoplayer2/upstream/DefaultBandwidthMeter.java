// Stand-in for ExoPlayer's DefaultBandwidthMeter, which VideoCreatingActivity.setupPlayer builds
// and drops: plain.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}

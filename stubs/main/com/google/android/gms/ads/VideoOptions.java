// Stand-in for the Mobile Ads video options (com.google.android.gms.ads.VideoOptions, built by
// VideoOptions.Builder), which are not served here: whether an ad's video starts muted.
package com.google.android.gms.ads;

public final class VideoOptions {
    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {
        private boolean startMuted;

        /** Sets whether the video starts muted. */
        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** Builds the options. */
        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}

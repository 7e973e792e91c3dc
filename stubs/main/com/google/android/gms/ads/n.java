// Stand-in for the Mobile Ads video options (com.google.android.gms.ads.n, built by n.a_2), which
// are not served here: whether an ad's video starts muted.
package com.google.android.gms.ads;

public final class n {
    private final boolean startMuted;

    private n(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class a_2 {
        private boolean startMuted;

        /** Sets whether the video starts muted. */
        public a_2 a(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** Builds the options. */
        public n a() {
            return new n(startMuted);
        }
    }
}

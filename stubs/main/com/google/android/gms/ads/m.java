// Stand-in for the Mobile Ads video controller (com.google.android.gms.ads.m), which is not served
// here. Each AdView has one; since no ad loads, there is never a video.
package com.google.android.gms.ads;

public final class m {
    private a_2 callbacks;

    m() {
    }

    /** Sets the callbacks told of the video's playback. */
    public void a(a_2 callbacks) {
        this.callbacks = callbacks;
    }

    /** Whether the loaded ad has a video: never, as no ad loads. */
    public boolean a() {
        return false;
    }

    /** Callbacks of the video's playback; subclasses override what they need. */
    public abstract static class a_2 {
        /** The video has finished playing. */
        public void a() {
        }
    }
}

// Stand-in for the Mobile Ads video controller (com.google.android.gms.ads.VideoController), which
// is not served here. Each AdView has one; since no ad loads, there is never a video.
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    VideoController() {
    }

    /** Sets the callbacks told of the video's playback. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Whether the loaded ad has a video: never, as no ad loads. */
    public boolean hasVideoContent() {
        return false;
    }

    /** Callbacks of the video's playback; subclasses override what they need. */
    public abstract static class VideoLifecycleCallbacks {
        /** The video has finished playing. */
        public void onVideoEnd() {
        }
    }
}

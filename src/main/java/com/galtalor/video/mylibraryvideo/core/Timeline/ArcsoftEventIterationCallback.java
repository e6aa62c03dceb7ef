package com.galtalor.video.mylibraryvideo.core.Timeline;

import org.greenrobot.eventbus.Subscribe;

/**
 * Takes the common base type, so one handler receives both events and sections.
 */
public interface ArcsoftEventIterationCallback {
    /**
     * Implementations must be annotated with @Subscribe.
     */
    @Subscribe
    void onEventIteration(ArcsoftGenericEvent event);
}

package com.tuya.smart.ipc.videoview;

import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The host's video view (registered in robolectric.properties): Android's answers -1 for the length until its
 * player has read the clip, Robolectric's answers 0, which the local video page divides by. This one answers -1
 * until the length is known (setDuration: the player has read the clip).
 */
@Implements(VideoView.class)
public class ShadowHostVideoView extends ShadowVideoView {
    private boolean known;

    @Override
    public void setDuration(int duration) {
        known = true;
        super.setDuration(duration);
    }

    @Implementation
    @Override
    protected int getDuration() {
        return known ? super.getDuration() : -1;
    }
}

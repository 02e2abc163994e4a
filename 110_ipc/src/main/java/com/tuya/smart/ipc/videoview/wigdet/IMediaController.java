/*
 * Declares the contract for a video playback controller: showing and hiding, enabling, attaching a
 * player, and receiving play-state, progress and finish updates.
 */
package com.tuya.smart.ipc.videoview.wigdet;

import com.tuya.smart.ipc.utils.Constants;

public interface IMediaController {
    void hide();

    void setEnabled(boolean enabled);

    void setMediaPlayer(MGMediaController.IMediaControl player);

    void show();

    void setPlayState(Constants.PlayState isPlayState);

    void setPlayProgressTxt(int current, int total);

    void setProgressBar(int current, int total);

    void playFinish(int reason);
}

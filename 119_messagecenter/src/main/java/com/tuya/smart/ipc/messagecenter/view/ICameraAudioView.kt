/*
 * Callbacks an audio playback screen implements to show play state and progress, and to close.
 */
package com.tuya.smart.ipc.messagecenter.view

interface ICameraAudioView {
    fun showAudioPlaying()
    fun showAudioPause()
    fun updatePlayProgress(videoFrameInfo: Map<String, Long>)
    fun finishActivity()
}

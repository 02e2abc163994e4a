/*
 * Declares controls for playing audio messages, with and without a progress argument, plus
 * lifecycle hooks, message deletion and three named message codes.
 */
package com.tuya.smart.ipc.messagecenter.model

interface ICameraAudioModel {

    companion object {
        const val MSG_START_SUCCESS = 101

        const val MSG_START_FAIL = 102

        const val MSG_AUDIO_FINISH = 103

    }

    fun playAudio(audioUrl: String, encryptKey: String, progress: Int)

    fun playAudio(audioUrl: String, encryptKey: String)

    fun pauseAudio()

    fun resumeAudio()

    fun stopAudio()

    fun onPause()

    fun onResume()

    fun onDestroy()

    fun deleteMessage(ids: String)

    fun onStopAudio()
}

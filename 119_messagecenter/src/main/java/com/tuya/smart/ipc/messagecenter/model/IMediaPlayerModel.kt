/*
 * Declares the pause, resume and destroy lifecycle hooks for media models.
 */
package com.tuya.smart.ipc.messagecenter.model

interface IMediaPlayerModel{
    fun onPause()
    fun onResume()
    fun onDestroy()
}

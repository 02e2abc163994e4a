package com.tuya.smart.ipc.messagecenter.view

/**
 * Display contract for a message's photo.
 */
interface ICameraPhotoView {
    fun finishActivity()
}

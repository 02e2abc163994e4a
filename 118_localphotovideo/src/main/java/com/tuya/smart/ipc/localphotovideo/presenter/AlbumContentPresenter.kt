/*
 * Deletes one media file for an album content view and tells the view once the attempt ends. The
 * model gets this presenter's handler, but the deletion result comes back through the callback
 * passed to deleteFile.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import android.content.Context
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.model.PhotoAndVideoModel
import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools
import com.tuya.smart.ipc.localphotovideo.view.IAlbumContentView

class AlbumContentPresenter(
    context: Context,
    mView: IAlbumContentView
) : BasePresenter() {
    private val mView: IAlbumContentView
    private val mModel: PhotoAndVideoModel
    fun deleteFile(mediaBean: MediaBean?) {
        // Nothing happens for a null bean or a null path, and the view is not notified.
        mediaBean?.path?.let { mediaPath ->
            mModel.deleteFile(mediaPath, AlbumTools.AlbumDeleteCallback { isSuccess ->
                if (!isSuccess) {
                    L.e(TAG, "delete fail, path: $mediaPath")
                }
                // The view hears back on both success and failure. A failure is only logged.
                mView.onDeleteMediaFinish(mediaBean)
            })
        }
    }

    companion object {
        const val TAG = "AlbumContentPresenter"
    }

    init {
        this.mView = mView
        mModel = PhotoAndVideoModel(context, mHandler)
    }
}

/*
 * Connects AlbumTools to a presenter's handler. Find and delete requests are passed on to
 * AlbumTools. Its find callbacks are reported through resultSuccess with the
 * FIND_ALL_FILES_SUCCESS or FIND_ALL_FILES_ERROR code, and
 * LocalPhotoOrVideoPresenter.handleMessage unwraps them as a Result. The handler comes from the
 * presenter that builds this model.
 */
package com.tuya.smart.ipc.localphotovideo.model

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.presenter.LocalPhotoOrVideoPresenter
import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools

class PhotoAndVideoModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler),
    IPhotoAndVideoModel, AlbumTools.AlbumCallback {
    private val mTools: AlbumTools

    private val mPhotosList: MutableList<MediaBean>
    private val mVideosList: MutableList<MediaBean>

    override fun onError(msg: String?) {
        // A null or empty error message is dropped, so no error code reaches the presenter for it.
        if (!TextUtils.isEmpty(msg)) {
            // Errors also go through resultSuccess. Only the error code separates them from a
            // successful find.
            resultSuccess(
                LocalPhotoOrVideoPresenter.FIND_ALL_FILES_ERROR,
                msg
            )
        }
    }

    override fun onDestroy() {
        mVideosList.clear()
        mPhotosList.clear()
    }

    override fun findAllFiles(devId: String) {
        mTools.findAllFiles(devId)
    }

    override fun deleteFiles(paths: MutableList<String>) {
        mTools.removeFiles(paths)
    }

    override fun deleteFile(path: String, callBack: AlbumTools.AlbumDeleteCallback?) {
        mTools.removeFile(path, callBack)
    }

    /**
     * The found list of time headers and media items is passed on unchanged as the success
     * payload.
     */
    override fun onFindFinish(catalogTimeBeans: List<IMediaBean>) {
        resultSuccess(
            LocalPhotoOrVideoPresenter.FIND_ALL_FILES_SUCCESS,
            catalogTimeBeans
        )
    }

    init {
        mTools = AlbumTools()
        // The model registers itself before any find call can run, so AlbumTools callbacks come
        // back here.
        mTools.setCallback(this)

        mPhotosList = ArrayList()
        mVideosList = ArrayList()
    }
}

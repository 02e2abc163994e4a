/*
 * Loads a device's local photos and videos as one list of time headers and media items, keeps it,
 * and deletes the selected items. The constructor starts a search. The model's result comes back
 * through handleMessage, which stores the list and passes it to the view. deleteFiles edits that
 * same list in place, asks the model to delete the chosen paths, removes headers left with no
 * media, and passes the list on again.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaTimeBean
import com.tuya.smart.ipc.localphotovideo.model.PhotoAndVideoModel
import com.tuya.smart.ipc.localphotovideo.view.ILocalPhotoOrVideoView

class LocalPhotoOrVideoPresenter(
    context: Context,
    view: ILocalPhotoOrVideoView,
    devId: String
) : BasePresenter() {
    private val context: Context
    private val view: ILocalPhotoOrVideoView
    private var mMediaBeans: ArrayList<IMediaBean>? = null
    private val mModel: PhotoAndVideoModel

    override fun handleMessage(msg: Message?): Boolean {
        when (msg!!.what) {
            FIND_ALL_FILES_SUCCESS -> {
                val res: Result? = msg.obj as Result
                // The cast assumes the payload is an ArrayList. Until the first successful find,
                // mMediaBeans is null, so hasSelectFiles returns false and deleteFiles does
                // nothing.
                mMediaBeans = res!!.obj as ArrayList<IMediaBean>?
                if (mMediaBeans != null) {
                    view.updateData(mMediaBeans!!)
                }
            }
            FIND_ALL_FILES_ERROR -> {
                val resError: Result? = msg.obj as Result
                L.d(
                    TAG,
                    "handleMessage: " + resError!!.obj
                )
            }
        }
        // Every message, whether handled here or not, still goes on to the base handler.
        return super.handleMessage(msg)
    }

    fun hasSelectFiles(): Boolean {
        if (mMediaBeans != null) {
            for (media in mMediaBeans!!) {
                if (media is MediaBean && media.isSelect) {
                    return true
                }
            }
        }
        return false
    }

    fun deleteFiles() {
        if (mMediaBeans != null) {
            val paths = ArrayList<String>()
            // An explicit iterator lets selected items be removed during the scan. A selected item
            // with a null path leaves the list but is not deleted from storage.
            var iterator: MutableIterator<*> = mMediaBeans!!.iterator()
            while (iterator.hasNext()) {
                val media = iterator.next()
                if (media is MediaBean && media.isSelect) {
                    if (media.path != null) {
                        paths.add(media.path!!)
                    }
                    iterator.remove()
                }
            }
            mModel.deleteFiles(paths)
            // drop time headers that no longer have any media after them
            val muchlessData = ArrayList<IMediaBean>()
            // Headers are collected first and removed afterwards, so indices stay stable during
            // the scan.
            for (i in mMediaBeans!!.indices) {
                // A header counts as empty if it is last or is followed by another header.
                // Example: [T1, M1, T2, M2] with M1 deleted becomes [T1, T2, M2], so T1 is
                // dropped.
                if (mMediaBeans!![i] is MediaTimeBean && (i == mMediaBeans!!.size - 1 || mMediaBeans!![i + 1] is MediaTimeBean)) {
                    muchlessData.add(mMediaBeans!![i])
                }
            }
            mMediaBeans!!.removeAll(muchlessData)
            view.updateData(mMediaBeans!!)
        }
    }

    fun update() {
        // This runs the search again. The stored list is replaced when the new result arrives.
        mModel.findAllFiles(devId)
    }

    /**
     * Set in init before the first search, then reused by update.
     */
    private val devId: String

    companion object {
        private const val TAG = "PhotoOrVideoPresenter"
        const val FIND_ALL_FILES_SUCCESS = 100
        const val FIND_ALL_FILES_ERROR = 101
    }

    init {
        this.context = context
        this.view = view
        this.devId = devId
        mModel = PhotoAndVideoModel(context, mHandler)
        mModel.findAllFiles(devId)
    }
}

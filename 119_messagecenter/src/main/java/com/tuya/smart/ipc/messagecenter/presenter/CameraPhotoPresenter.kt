/*
 * Presenter for a photo message screen whose only action is deleting messages. deleteMessage
 * passes the ids to CameraPhotoModel; the result comes back through mHandler to handleMessage,
 * which closes the view only when arg1 is 0.
 */
package com.tuya.smart.ipc.messagecenter.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.messagecenter.model.CameraPhotoModel
import com.tuya.smart.ipc.messagecenter.view.ICameraPhotoView

class CameraPhotoPresenter(context: Context, view: ICameraPhotoView) : BasePresenter(context) {

    private var mView: ICameraPhotoView? = view
    private var mModel: CameraPhotoModel? = null

    init {
        mModel = CameraPhotoModel(context, mHandler)
    }

    fun deleteMessage(ids: String) {
        mModel?.deleteMessage(ids)
    }

    override fun onDestroy() {
        // The model is destroyed before the base presenter, which is the reverse of the order
        // CameraAudioPresenter uses.
        mModel?.onDestroy()
        super.onDestroy()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // 删除结果
            11005 -> {
                if (msg.arg1 == 0) {
                    //成功删除
                    mView?.finishActivity()
                }
            }
            else -> {
            }
        }
        return super.handleMessage(msg)
    }
}

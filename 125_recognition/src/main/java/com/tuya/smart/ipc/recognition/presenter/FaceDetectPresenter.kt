/*
 * Drives the face-detect screen by passing user actions to three models and turning their replies
 * into view updates. Each model is built with this presenter's mHandler and answers by posting a
 * Message, so results come back asynchronously through handleMessage. handleMessage picks a branch
 * by the message code and calls the matching IFaceDetectView method. Deletion is the one action
 * that also updates the view at once, before any server reply arrives.
 */
package com.tuya.smart.ipc.recognition.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Message

import androidx.appcompat.app.AlertDialog

import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.ipc.recognition.R
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.model.CameraFaceDetectModel
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel
import com.tuya.smart.ipc.recognition.view.IFaceDetectView
import com.tuya.smart.ipc.recognition.widget.ShowResultDialog
import com.syteno.stencil.utils.ActivityUtils

import java.util.Locale

class FaceDetectPresenter(
    private val mContext: Context,
    private val activity: Activity,
    private val mView: IFaceDetectView,
    deviceId: String
) : BasePresenter() {

    private val mCameraFaceDetectModel: CameraFaceDetectModel
    private val newFaceRecognitionModel: FaceRecognitionModel

    private val faceServiceStatueModel: FaceServiceStatueModel


    init {
        // Sharing mHandler with all three models is what routes every model reply into
        // handleMessage below.
        mCameraFaceDetectModel = CameraFaceDetectModel(mContext, mHandler, deviceId)
        faceServiceStatueModel = FaceServiceStatueModel(mContext, deviceId, mHandler)
        newFaceRecognitionModel = FaceRecognitionModel(mContext, deviceId, mHandler)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Code 100 carries a Result whose obj must be an Int; any other type fails the cast
            // and throws.
            100 -> {
                val result = msg.obj as Result
                showAddFaceDialog(result.obj as Int)
            }

            101 -> {
                val result = msg.obj as Result
                mView.updateFaceList(result.obj as MutableList<FaceDetectItem>)
            }

            102 -> {
                val result = msg.obj as Result
                mView.updateServiceState(result.obj as FaceServiceStatueBean)
            }

            // Unlike the other branches, this message's obj is a plain String, and the query built
            // below, starting with '?', is appended straight onto it.
            3102 -> {
                val aiServiceurl = msg.obj as String
                val uri = StringBuilder()
                uri.append("?instanceId=").append(faceServiceStatueModel.uuid)
                    .append("&deviceId=").append(faceServiceStatueModel.uuid)
                    .append("&lang=").append(Locale.getDefault().language)
                    .append("&serveType=").append("ai_vision")
                    .append("&homeId=").append(FamilyManagerUtils.getCurrentHomeId())
                val url = uri.toString()
                UrlRouter.execute(
                    MicroContext.getApplication(),
                    aiServiceurl + url
                )
            }

            106 -> {
                val result1 = msg.obj as Result
                mView.finishMerge(result1.obj as MutableList<FaceDetectItem>)
            }

            // The dialog closes itself through TimeCount after SHOW_TIME (2000 ms) with 1000 ms
            // ticks, while finishTransform is called at once and does not wait for the dismissal.
            105 -> {
                val dialog =
                    ShowResultDialog(
                        activity,
                        R.style.face_detect_dialog
                    )
                val timeCount =
                    TimeCount(
                        SHOW_TIME.toLong(),
                        SHOW_INTERVAL.toLong(),
                        dialog
                    )
                dialog.show()
                timeCount.start()
                mView.finishTransform()
            }

            else -> {}
        }
        // Every code, matched or not, still reaches the base handler, whose return value is what
        // this method returns.
        return super.handleMessage(msg)
    }

    fun addFace(activity: Activity) {
        val intent =
            Intent(activity, FaceRecognitionAddFaceActivity::class.java)
        // Request code 200 comes back through the calling activity's onActivityResult, since this
        // presenter does not override it.
        ActivityUtils.startActivityForResult(activity, intent, 200, 0, false)
    }

    private fun showAddFaceDialog(num: Int) {
        mView.showAddFaceListDialog(num)
    }

    //查询人脸列表
    fun getFaceList() {
        newFaceRecognitionModel.getFaceList(0) //全量获取人脸列表
    }

    //更新人脸列表
    fun updateFaceList() {
        newFaceRecognitionModel.getFaceList(1) //更新人脸列表
    }

    //检测是否已经添加人脸
    fun checkHaveFace() {
        newFaceRecognitionModel.getFaceNum()
    }

    //获取人类识别状态
    val recognitionState: CameraFaceDetectModel.AIRecognitionState
        get() = mCameraFaceDetectModel.recognitionState

    fun getServiceState() {
        newFaceRecognitionModel.getServiceState()
    }

    /**
     * Nothing is opened here; only the 3102 branch of handleMessage navigates to a URL.
     */
    fun gotoBuyAIService() {
        faceServiceStatueModel.getAiAddedServiceUrl()
    }

    /**
     * Only sets the flag on the detect model; no request is sent from here.
     */
    fun setOpen(show: Boolean) {
        mCameraFaceDetectModel.isOpenFace = show
    }

    fun getIsOpen(): Boolean {
        return mCameraFaceDetectModel.isOpenFace
    }

    /**
     * Deletion is optimistic: the view gets the unselected items at once, whatever the server
     * later answers.
     */
    fun deleteFace(list: List<FaceDetectItem>) {
        newFaceRecognitionModel.deleteFace(getSelectedIds(list))
        //本地删除
        val newBeans: MutableList<FaceDetectItem> = ArrayList()
        for (item in list) {
            if (!item.isSelect) {
                newBeans.add(item)
            }
        }
        mView.deleteFace(newBeans)
    }

    fun mergeFace(list: List<FaceDetectItem>) {
        // Only items with isSelect set are sent, in the bracketed form built by getSelectedIds.
        val fromId = getSelectedIds(list)
        //合并人脸
        newFaceRecognitionModel.mergeFace(fromId)
    }

    /**
     * Joins the ids of selected items into a bracketed, comma-separated string. For example,
     * selected ids 3 and 7 give "[3,7]", and no selection gives "[]".
     */
    private fun getSelectedIds(list: List<FaceDetectItem>): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append('[')
        for (item in list) {
            if (item.isSelect) {
                // A length of 1 means only '[' is present, so the first id gets no leading comma.
                if (stringBuilder.length == 1) {
                    stringBuilder.append(item.id)
                } else {
                    stringBuilder.append(',').append(item.id)
                }
            }
        }
        stringBuilder.append(']')
        return stringBuilder.toString()
    }

    /**
     * The countdown is used only as a delay: ticks do nothing, and the dialog is dismissed when it
     * finishes.
     */
    class TimeCount(
        millisInFuture: Long,
        countDownInterval: Long,
        private val alertDialog: AlertDialog
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            alertDialog.dismiss()
        }
    }

    companion object {
        private const val SHOW_TIME = 2000
        private const val SHOW_INTERVAL = 1000
        const val STATUS_ACTIVATED = "activated"
    }
}

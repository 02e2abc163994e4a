/*
 * Callbacks the face-detect screen implements. FaceDetectPresenter calls each one, mostly from
 * handleMessage as model replies arrive, and calls deleteFace directly after filtering locally.
 */
package com.tuya.smart.ipc.recognition.view

import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean

interface IFaceDetectView {
    fun showAddFaceListDialog(faceNum: Int)
    fun updateServiceState(bean: FaceServiceStatueBean?)
    fun updateFaceList(faceList: MutableList<FaceDetectItem>)
    fun finishTransform()
    fun deleteFace(list: MutableList<FaceDetectItem>)
    fun finishMerge(mutableList: MutableList<FaceDetectItem>)
}

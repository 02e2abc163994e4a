/*
 * Drives the face detail screen. View actions go to FaceDetailModel for records and renaming, or
 * to FaceRecognitionModel for deleting the face. Both models are built with the presenter's
 * mHandler, and their results come back as messages to handleMessage. Record lists from messages
 * 100 and 101 are grouped by calendar day into catalog entries before they reach the view. The
 * name field is set by the caller and passed along when a record's detail screen is opened.
 */
package com.tuya.smart.ipc.recognition.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.recognition.activity.FaceRecordDetailActivity
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.model.FaceDetailModel
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel
import com.tuya.smart.ipc.recognition.utils.WidgetUtil
import com.tuya.smart.ipc.recognition.view.IFaceDetailView
import com.syteno.stencil.utils.ActivityUtils

class FaceDetailPresenter(context: Context, private val mView: IFaceDetailView, private val devId: String,val bean: FaceDetectItem)
    :BasePresenter() {
    private val mModel = FaceDetailModel(context, devId, mHandler)
    private val mFaceModel = FaceRecognitionModel(context, devId, mHandler)
    var name = ""

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            // more face records loaded
            100 ->{
                // Payloads that are not lists are ignored. filterIsInstance drops any element that
                // is not a FaceRecordAllBean.
                val mSuccessFR : Result = msg.obj as Result
                when(mSuccessFR.obj){
                    is MutableList<*> ->{
                        val list = (mSuccessFR.obj as MutableList<*>).filterIsInstance<FaceRecordAllBean>()
                        mView.updateList(parseCatalog(list.toMutableList()))
                    }
                }

            }

            // first page of face records loaded
            101 ->{
                val mSuccessFR : Result = msg.obj as Result
                when(mSuccessFR.obj){
                    is MutableList<*> ->{
                        val list = (mSuccessFR.obj as MutableList<*>).filterIsInstance<FaceRecordAllBean>()
                        mView.initList(parseCatalog(list.toMutableList()))
                    }
                }
            }

            // face renamed
            102 ->{
                val mSuccessFR : Result = msg.obj as Result
                // Assumes the payload is a String; any other type throws ClassCastException.
                mView.updateName(mSuccessFR.obj as String)
            }

        }
        // Every message, handled or not, is then passed to the base class, and its answer is
        // returned.
        return super.handleMessage(msg)
    }

    fun getMoreFace(){
        mModel.getMoreRecord(bean.id)
    }

    /**
     * Groups only adjacent records that share a date, so order matters: dates A,A,B,A give three
     * groups, [A×2], [B] and [A]. Empty input returns an empty list.
     */
    private fun parseCatalog(beans: List<FaceRecordAllBean>): List<FaceDetailCatalogBean> {
        if (beans.isEmpty()){
            return ArrayList<FaceDetailCatalogBean>()
        }
        var time = parseTime(beans[0].createTime)
        val faceBeans = ArrayList<FaceDetailCatalogBean>()
        var temp: MutableList<FaceRecordAllBean> = ArrayList<FaceRecordAllBean>()
        for (i in beans.indices) {
            if (TextUtils.equals(time, parseTime(beans[i].createTime))) {
                temp.add(beans[i])
            } else {
                if (temp.size > 0) faceBeans.add(FaceDetailCatalogBean(temp, time))
                temp = ArrayList<FaceRecordAllBean>()
                time = parseTime(beans[i].createTime)
                temp.add(beans[i])
            }
        }
        // Adds the last open group, which the loop never closes.
        if (temp.size > 0) faceBeans.add(FaceDetailCatalogBean(temp, time))
        return faceBeans
    }

    private fun parseTime(createTime: Int): String {
        val time = WidgetUtil.parseTime(createTime)
        // Keeps the first 10 characters of the formatted time as the day key. A shorter string
        // would make substring throw.
        return time.substring(0, 10)
    }

    fun deleteFace(id:String){
        // Wraps a single id in brackets, so abc becomes "[abc]". This is the same list form that
        // getSelectedIds produces.
        mFaceModel.deleteFace("[$id]")
    }

    fun gotoRecordActivity(activity: Activity,bean: FaceRecordAllBean?, position:Int){
        // A null bean opens nothing.
        if(bean==null) return
        val intent = Intent(activity, FaceRecordDetailActivity::class.java)
        intent.putExtra("bean", bean)
        intent.putExtra("name",name)
        ActivityUtils.startActivity(activity,intent,0,false)
    }

    fun renameFace(name:String,id: String){
        mModel.renameFace(name,id)
    }

    fun deleteRecord(deleteSelected: List<FaceRecordAllBean>) {
        val ids = getSelectedIds(deleteSelected)
        mModel.deleteFaceRecord(ids)
    }

    private fun getSelectedIds(list: List<FaceRecordAllBean>): String {
        val stringBuilder=StringBuilder()
        stringBuilder.append('[')
        for (bean in list){
            // A length of 1 means only '[' is present, so the first id gets no leading comma. Ids
            // 3 and 7 give "[3,7]", and an empty list gives "[]".
            if (stringBuilder.length==1){
                stringBuilder.append(bean.id)
            }else{
                stringBuilder.append(',').append(bean.id)
            }
        }
        stringBuilder.append(']')
        return stringBuilder.toString()
    }

}

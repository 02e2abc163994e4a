/*
 * Backs the screen for editing a camera's saved memory points: it forwards list, rename and delete
 * requests to a CloudPlatformModel and turns the model's replies into view calls. The model is
 * built with this presenter's mHandler, so every reply comes back through handleMessage. Messages
 * 7001 and 7002 both mark the list as modified and push the model's cached point list, and 7003
 * carries an error that is shown as a toast. Nothing loads the list on construction, so a caller
 * must call getPoints first.
 */
package com.tuya.smart.camera.blackpanel.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.blackpanel.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.blackpanel.bean.DeleteMemoryPointBean;
import com.tuya.smart.camera.blackpanel.bean.MemoryPointData;
import com.tuya.smart.camera.blackpanel.model.CloudPlatformModel;
import com.tuya.smart.camera.blackpanel.model.ICloudPlatformModel;
import com.tuya.smart.camera.blackpanel.view.ICameraCloudPlatformCollectionEditView;

import java.util.List;

public class CameraCloudPlatformCollectionEditPresenter extends BasePresenter {
    private ICloudPlatformModel cloudPlatformModel;

    private ICameraCloudPlatformCollectionEditView mView;

    @SuppressLint("TuyaJavaMethodName")
    public CameraCloudPlatformCollectionEditPresenter(Context context, String devid, ICameraCloudPlatformCollectionEditView view) {
        mView = view;
        cloudPlatformModel = new CloudPlatformModel(context, devid, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 7001:
                mView.notifyModify();
                mView.notifyPointList(cloudPlatformModel.getMemoryPointList());
                break;
            case 7002:
                mView.notifyModify();
                mView.notifyPointList(cloudPlatformModel.getMemoryPointList());
                break;
            case 7003:
                if (null == msg.obj) {
                    break;
                }
                // For 7003 the error arrives as JSON text in obj; a null obj is skipped above, and
                // the text is parsed with fastjson into CameraCloudPlatformError.
                String errorResponse = msg.obj.toString();
                CameraCloudPlatformError error = JSON.parseObject(errorResponse, CameraCloudPlatformError.class);
                mView.showResultToast(error);
                break;
            default:
                break;
        }
        // Every message, handled here or not, is also passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public void deletePoints(List<MemoryPointData> deletePointDatas) {
        // A null or empty selection returns early, so no delete request is sent.
        if (null == deletePointDatas || deletePointDatas.size() == 0) {
            return;
        }

        DeleteMemoryPointBean deleteMemoryPointBean = new DeleteMemoryPointBean();
        deleteMemoryPointBean.setType(2);

        DeleteMemoryPointBean.DeletePointData deletePointData = new DeleteMemoryPointBean.DeletePointData();
        // num mirrors the list size; for example, three selected points give num 3 and a sets list
        // holding those same three.
        deletePointData.setNum(deletePointDatas.size());
        deletePointData.setSets(deletePointDatas);
        deleteMemoryPointBean.setData(deletePointData);

        String params = JSON.toJSONString(deleteMemoryPointBean);
        cloudPlatformModel.deleteMemoryPoint(params);
    }

    public void modifyPoint(String title, String devId, int position) {
        cloudPlatformModel.requestModifyPointName(title, devId, position);
    }

    public void getPoints() {
        // The device id is read back from the model, which received it in the constructor.
        cloudPlatformModel.requestMemoryPointList(cloudPlatformModel.getDevId());
    }

    public boolean isShowToast() {
        return cloudPlatformModel.isFont();
    }
}

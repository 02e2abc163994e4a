/*
 * Declares the model behind a camera's motion-message panel. It covers loading messages for a time
 * range page by page, collecting messages to delete and deleting them, finding which days of a
 * month have messages, and loading filter categories. Results are read through the getters once
 * the query methods have finished.
 */
package com.tuya.smart.ipc.messagecenter.model;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;
import java.util.Map;

public interface IMoreMotionPanelModel extends IPanelModel {

    void setSelectMode(SelectModeEnum selectVideo);

    SelectModeEnum getSelectMode();

    void queryCameraMessageList(int startTime, int endTime, String[] mesCode);

    void queryOtherDayMessageList(int startTime, int endTime, String[] mesCode);

    List<CameraMessageBean> getCameraMessageList();

    void addDeleteCameraMessage(CameraMessageBean messageBean);

    int getWaitingDeleteMessageCount();

    void addAllDeleteMessageList();

    void clearDeleteMessageList();

    void deleteCameraMessage();

    void queryDatesByMonth(int year, int month);

    Map<String, List<String>> getDateMap();

    void queryCameraMessageClassify(String strId);

    List<CameraMessageClassifyBean> getCameraMessageClassify();

    void onCheckVideoClick(CameraMessageBean messageBean);

    /**
     * Each mode carries an int state, from 0 for UN_EDIT to 3 for SELECT_NONE, in declaration
     * order, and getState returns it.
     */
    enum SelectModeEnum {
        UN_EDIT(0), EDIT(1), SELECT_ALL(2), SELECT_NONE(3);

        SelectModeEnum(int mode) {
            state = mode;
        }

        private int state;

        public int getState() {
            return state;
        }
    }
}

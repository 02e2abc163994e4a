/*
 * Callbacks a motion-message screen gives its driver. They show message lists and classify
 * filters, loading and toast feedback, and calendar month-to-days data. They also handle expanding
 * the list against the calendar, counting checked items for deletion, changing the menu title,
 * clearing all views, and navigating by Intent.
 */
package com.tuya.smart.ipc.messagecenter.view;

import android.content.Intent;

import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;
import java.util.Map;

public interface IMoreMotionView {
    void gotoActivity(Intent intent);

    void updateMotionView(List<CameraMessageBean> cameraMessageBeans);

    void showLoading();

    void hideLoading();

    void showToast(int messageId, int length);

    void changeMotionRecycleView(boolean isCalendarViewExpend);

    void updateDeleteMessageCount(int checkedSize);

    void setMenuTitle(int chooseAllMotionMessageString);

    void queryCalendarData();

    void updateCalendarData(Map<String, List<String>> monthDays);

    void updateClassifyData(List<CameraMessageClassifyBean> cameraMessageClassifyBeans);

    void deleteAllView();

}

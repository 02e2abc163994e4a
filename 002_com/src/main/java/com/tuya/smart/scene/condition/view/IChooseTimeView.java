/*
 * View contract for choosing a time: the caller reads the time mode and pushes repeat text,
 * selected items with operator, start/end times and toasts.
 */
package com.tuya.smart.scene.condition.view;

import java.util.List;

public interface IChooseTimeView {
    int getTimeMode();

    void setRepeatText(String title);

    void setSelectedItems(String operator, List<String> selectItems);

    void showEndTime(long start, long end);

    void showStartEndTime(long start, long end);

    void showStartTime(long start, long end);

    void showToast(String msg);
}

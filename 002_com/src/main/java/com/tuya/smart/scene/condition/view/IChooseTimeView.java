package com.tuya.smart.scene.condition.view;

import java.util.List;

/**
 * View for choosing times and repeat days; each show call takes two long values.
 */
public interface IChooseTimeView {
    int getTimeMode();

    void setRepeatText(String str);

    void setSelectedItems(String str, List<String> list);

    void showEndTime(long j, long j2);

    void showStartEndTime(long j, long j2);

    void showStartTime(long j, long j2);

    void showToast(String str);
}

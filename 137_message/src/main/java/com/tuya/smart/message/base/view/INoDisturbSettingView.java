/*
 * Display callbacks for a no-disturb settings screen: repeat text, device ids, loading, save
 * success.
 */
package com.tuya.smart.message.base.view;

import java.util.Set;

public interface INoDisturbSettingView {
    public void setRepeateTime(String msg);

    void setSelectedDevice(Set<String> devIds);

    void showLoading(boolean isShow);

    void saveAlarmSuccess();
}

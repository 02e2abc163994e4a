/*
 * View callbacks that deliver a list of cover image strings or a failure message.
 */
package com.tuya.smart.scene.edit.view;

import java.util.List;

public interface ICoverSettingView {
    /**
     * 更新封面图
     */
    void updateData(List<String> coverList);

    void getBgFail(String msg);
}

/*
 * Screen callbacks for scene logs: loading and empty states, scene info, action details, a status
 * list that can be replaced, appended to or cleared, and an int execution status.
 */
package com.tuya.smart.scene.logs.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.util.List;

public interface SceneLogsView {
    void showLoading();

    void showLogDetails(List<SceneLogDetail> details);

    void showSceneInfo(SmartSceneBean scene);

    void showEmptyView();

    void showLogStatus(List<LogStatusBean> statuses);

    void appendLogStatus(List<LogStatusBean> statuses);

    void clearLogStatus();

    void showExecStatus(int status);
}

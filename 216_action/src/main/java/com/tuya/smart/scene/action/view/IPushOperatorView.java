/*
 * View callbacks that show a list of operations to choose from, times-count data for mobile and
 * SMS, and the voice and SMS user records.
 */
package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;

import java.util.List;

public interface IPushOperatorView {
    void showChooseList(List<OperateBean> operateBeanList);

    void showTimesCountData(MobileTimesCountBean countBean);

    void showSmsTimesCountData(MobileTimesCountBean smsTimesCountBean);

    void showVoiceUser(VoiceUserBean voiceUserBean);

    void showSmsUser(UserBean userBean);
}

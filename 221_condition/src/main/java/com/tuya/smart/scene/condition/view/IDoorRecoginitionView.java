/*
 * View contract that receives the list of members to display.
 */
package com.tuya.smart.scene.condition.view;

import com.tuya.smart.home.sdk.bean.MemberBean;

import java.util.List;

public interface IDoorRecoginitionView {
    void updateData(List<MemberBean> beanList);
}

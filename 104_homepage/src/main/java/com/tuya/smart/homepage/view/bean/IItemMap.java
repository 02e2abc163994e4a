/*
 * Display decisions for a home item card, answered from its state.
 */
package com.tuya.smart.homepage.view.bean;

public interface IItemMap {

    boolean showRoomInfo();

    boolean isStrongTipBg();

    String getStatusTipColor();

    String getStatusTipBgColor();

}

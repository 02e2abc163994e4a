/*
 * Declares the operations a device-list presenter offers: loading list data, reacting to taps and
 * long presses on items, shortcuts, switches and menu entries, switching the display style, and
 * exposing the home role, current style and a room-id holder.
 */
package com.tuya.smart.homepage.device.list.api;

import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.Style;

import java.util.List;

public interface IClientListPresenter {

    void requestListDataAtInit();

    void requestListData();

    void onItemClick(HomeItemUIBean bean);

    void onDeviceShortcutsClick(ClientDpUiBean bean);

    void onDeviceShortcutsBottomDialog(List<ClientDpUiBean> bean);

    void onSwitchClick(HomeItemUIBean data);

    void onShowUsefulTools(HomeItemUIBean data);

    /**
     * This overload receives the whole item list together with the chosen item.
     */
    void onShowUsefulTools(List<HomeItemUIBean> datas, HomeItemUIBean data);

    void onRoomManagerClick();

    void onAddDeviceClick();

    void onShareDevManagerClick();

    void onItemLongPressed(HomeItemUIBean bean);

    void onShiftStyle();

    void onClientOrderClick();

    int getCurrentHomeRole();

    Style getCurStyle();

    /**
     * The holder is set here and returned by getRoomIdHolder.
     */
    void setRoomIdHolder(IRoomIdHolder roomIdHolder);

    IRoomIdHolder getRoomIdHolder();
}

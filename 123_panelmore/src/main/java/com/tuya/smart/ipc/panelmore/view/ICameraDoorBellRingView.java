/*
 * Callbacks for a door bell ring settings screen: refreshing the item list, showing or hiding
 * loading with an int-taking overload, a no-match ring state, and exit.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraDoorBellRingView {
    void updateSettingList(List<IDisplayableItem> items);

    void showLoading();

    void showLoading(int res);

    void hideLoading();

    void showNoMatchRingView();

    void exit();
}

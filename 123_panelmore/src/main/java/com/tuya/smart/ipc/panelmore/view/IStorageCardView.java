/*
 * List view contract for a storage card screen. It declares none, timeout, error and Merroyless
 * dialogs, plus format confirmation, format display, and showing the list.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

public interface IStorageCardView extends IBaseListView {

    void showSDCardNoneDialog();

    void dismissSDCardNoneDialog();

    void showTimeOutDialog();

    void confirmSDCardFormatDialog();

    void showSDCardErrorDialog();

    void showSDCardMerroylessDialog();

    void showSDCardFormat();

    void showRecycleView();

}

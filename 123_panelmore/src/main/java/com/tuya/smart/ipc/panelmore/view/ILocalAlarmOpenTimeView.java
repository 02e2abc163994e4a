/*
 * Toggles the open-time panels, receives time piece strings, and reports finishing or an error
 * dialog.
 */
package com.tuya.smart.ipc.panelmore.view;

public interface ILocalAlarmOpenTimeView {
    void isShowAllOpenTime(boolean isShow);

    void isShowSelectedOpenTime(boolean isShow);

    void showAllPanelView(boolean isShow);

    void setMitionTimePiece(String[] timePieces);

    void finishActivity();

    void showErrorDialog();
}

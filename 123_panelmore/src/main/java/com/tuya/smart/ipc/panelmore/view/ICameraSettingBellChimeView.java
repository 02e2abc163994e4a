/*
 * List view contract that adds showing and hiding a chime runtime dialog.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

public interface ICameraSettingBellChimeView extends IBaseListView {


    void showChimeRuntimDialog();

    void hideChimeRuntimeDialog();

}

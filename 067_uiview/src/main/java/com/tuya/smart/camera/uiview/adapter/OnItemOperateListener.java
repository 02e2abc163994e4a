/*
 * Callbacks through which setting rows report clicks, switch and check changes and slider
 * progress, each by item id.
 */
package com.tuya.smart.camera.uiview.adapter;

public interface OnItemOperateListener {

    void onClick(String id);

    void onSwitched(String id, boolean isChecked);

    void onChecked(String id, boolean isChecked);

    void onProgressChanged(String id, int progress);

    void onThirdSupportClick(String id);

}

/*
 * Actions a mesh group selection screen exposes: back, confirm, per-device selection and teardown.
 */
package com.tuya.smart.bluemesh.presenter;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface IMeshGroupListPresenter {
    void doBack();

    void doConfirm();

    void onClickSelect(int position, DeviceBean deviceBean);

    void onDestroy();
}

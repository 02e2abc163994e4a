/*
 * Declares the contract a view implements for adding mesh devices: list and result updates with
 * MeshUiBean entries, fragment hosting with or without animation, message tips shown and hidden,
 * and finishing by Intent or back mode.
 */
package com.tuya.smart.config.mesh.view;

import android.content.Intent;

import com.tuya.smart.deviceconfig.base.bean.MeshUiBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

import java.util.ArrayList;
import java.util.List;

public interface IAddMeshDeviceView {

    void updateView(ArrayList<MeshUiBean> deviceBeans, String errorMsg);

    /**
     * Receives SDK DeviceBean objects, unlike the MeshUiBean lists the other callbacks take.
     */
    void localConfigFinish(List<DeviceBean> deviceBeans);

    void finishActivity(Intent data, boolean success);

    void addFragment(BaseFragment fragment);

    void showBgViewWithoutAnimation();

    void addFragmentWithDefaultAnimation(BaseFragment fragment);

    void showMessageTip(MessageTipRequestEventModel model);

    void hideMessageTip();

    void showSuccess(ArrayList<MeshUiBean> deviceBeans);

    void showFail();

    void setRename(boolean isRename);

    void createMeshResult(boolean data);

    void finishBackMode(int backMode);
}

/*
 * Chooses the concrete panel presenter from the panel type in a PanelConfig. Mesh devices and mesh
 * groups come from MeshServiceManager, and plain groups and devices are constructed directly.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager;

import android.app.Activity;

import com.tuya.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.reactnative.config.PanelConfig;

public class PanelManagerPresenterFactory {

    public static RNPanelPresenter getPanelPresenter(PanelConfig panelConfig, Activity mActivity) {
        // Type codes: 1 is a mesh device, 2 a mesh group and 3 a group; every other value,
        // including unknown ones, falls through to the single-device presenter.
        switch (panelConfig.getPanelType()) {
            // mesh 设备
            case 1:
                return MeshServiceManager.getMeshPanelPresenter(mActivity, panelConfig.getDeviceID());
            // mesh 群组
            case 2:
                // Mesh groups need both the device id and the group id.
                return MeshServiceManager.getMeshGroupPanelPresenter(mActivity, panelConfig.getDeviceID(), panelConfig.getGroupID());
            // 群组
            case 3:
                // Note the argument order: the group id comes before the device id here.
                return new RNGroupPanelPresenter(mActivity, panelConfig.getGroupID(), panelConfig.getDeviceID());
            default:
               // Also passes the virtual-device flag, which no other branch uses.
               return new RNDevicePanelPresenter(mActivity,panelConfig.getDeviceID(),panelConfig.isVDevice());
        }

    }
}

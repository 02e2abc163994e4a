/*
 * Chooses the top bar manager from the config's panel type. GROUP_PANEL gets a group manager,
 * while SMART_PANEL or any other type gets a device manager.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.smart.rnplugin.tyrcttopbar.PanelConfigOutside;
import com.tuya.smart.rnplugin.tyrcttopbar.config.PanelType;

/**
 * Desc 面板top
 * <p>
 */

public class TopBarFactory {
   public static TopBarManagerImpl getTopBar(PanelConfigOutside config) {
        switch (config.getPanelType()) {
            case PanelType.GROUP_PANEL:
                return new GroupTopBarManager(config);
            case PanelType.SMART_PANEL:
                return new DeviceTopBarManager(config);
        }
     return new DeviceTopBarManager(config);
    }
}

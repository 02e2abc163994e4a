/*
 * Shared base for top bar managers, keeping the panel config that subclasses read their IDs from.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.smart.rnplugin.tyrcttopbar.PanelConfigOutside;

public abstract class TopBarManagerImpl implements ITopBarManager {
    protected PanelConfigOutside mConfig;
    public TopBarManagerImpl(PanelConfigOutside config) {
        mConfig = config;
    }
}

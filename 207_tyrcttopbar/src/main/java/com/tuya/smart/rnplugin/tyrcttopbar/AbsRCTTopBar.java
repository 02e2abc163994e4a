/*
 * Base React Native view manager for a Toolbar, registered under REACT_CLASS. Its spec setters are
 * empty no-ops, so a subclass overrides only the properties it handles.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.uimanager.SimpleViewManager;

public abstract class AbsRCTTopBar extends SimpleViewManager<Toolbar> implements ITYRCTTopBarSpec<Toolbar>{

    public static final String REACT_CLASS = "TYRCTTopBar";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void setShowBackIcon(Toolbar view, boolean showBackIcon) {

    }

    @Override
    public void setShowRightMenu(Toolbar view, boolean showRightMenu) {

    }

    @Override
    public void setTitle(Toolbar view, String title) {

    }
}

/*
 * Placeholder entry whose every method returns null or false, so it has no id, children or
 * updatable values.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

public class LandscapeListViewItem implements IDisplayableItem {
    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean updateValues(Object[] objs) {
        return false;
    }

    @Override
    public List getSubObjects() {
        return null;
    }
}

/*
 * Spacer entry that carries no data and ignores updates.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

public class SpaceItem implements IDisplayableItem {
    /**
     * Shared by every instance, so all spacers report the same id.
     */
    private static final String ID_SPACE_ITEM = "ID_SPACE_ITEM";

    @Override
    public String getId() {
        return ID_SPACE_ITEM;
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

/*
 * Contract for adapter entries: an id, typed child objects, and an update that reports whether it
 * changed anything.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

public interface IDisplayableItem<T> {

    public String getId();

    public List<T> getSubObjects();

    // 若属性无变化，无需更新界面
    public boolean updateValues(Object[] objs);
}

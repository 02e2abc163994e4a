/*
 * Keeps a slider row's id and progress for a list; updateValues tells the caller whether the
 * stored progress changed.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

/**
 * A slider row; an Integer passed to updateValues is the new progress.
 */
public class SeekBarItem implements IDisplayableItem {
    String id;
    int progress;

    public SeekBarItem(String id, int progress) {
        this.id = id;
        this.progress = progress;
    }

    @Override
    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public List getSubObjects() {
        return null;
    }

    @Override
    public boolean updateValues(Object[] objs) {
        // Only an Integer that differs from the current progress counts: with progress 40, {40}
        // returns false, and {55} stores 55 and returns true.
        if (objs != null && objs.length >= 1 && objs[0] instanceof Integer && progress != (int) objs[0]) {
            progress = (int) objs[0];
            return true;
        }
        return false;
    }
}

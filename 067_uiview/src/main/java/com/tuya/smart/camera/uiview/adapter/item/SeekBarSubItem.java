/*
 * Holds a bounded slider row for a list. The constructor sets the id and progress, setMin and
 * setMax move the bounds, and updateValues changes the progress in place and returns whether it
 * did.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

/**
 * A slider row with its own bounds (0 to 100 unless set); an Integer passed to updateValues is the
 * new progress.
 */
public class SeekBarSubItem implements IDisplayableItem {
    String id;
    int progress;
    int min;
    int max = 100;

    public SeekBarSubItem(String id, int progress) {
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

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public List getSubObjects() {
        return null;
    }

    @Override
    public boolean updateValues(Object[] objs) {
        // Progress is stored as given, with no check against min or max. With bounds 0 to 100, an
        // Integer 150 is kept as 150 and true is returned; an equal value or a non-Integer returns
        // false.
        if (objs != null && objs.length >= 1 && objs[0] instanceof Integer && progress != (int) objs[0]) {
            progress = (int) objs[0];
            return true;
        }
        return false;
    }
}

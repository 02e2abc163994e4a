/*
 * Holds a titled slider row for a list. The constructor fixes the id, title and starting progress,
 * and setters adjust the bounds and the step. The row's later position comes only through
 * updateValues, which reports whether the progress moved.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

/**
 * A titled slider row with bounds (0 to 100 unless set), a step and a unit shown after the value; an
 * Integer passed to updateValues is the new progress.
 */
public class SeekBarWithTitleItem implements IDisplayableItem {
    String id;
    int progress;
    int min;
    int max = 100;
    String title;
    /**
     * A step of 1 lets every integer between min and max be chosen, unless setStep changes it.
     */
    int step = 1;
    String unit;

    public SeekBarWithTitleItem(String id, String title, int progress) {
        this.id = id;
        this.title = title;
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getUnit() {
        return unit;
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
        // The new progress is neither clamped to min and max nor rounded to the step: with a step
        // of 5, an Integer 7 is stored as 7 and true is returned.
        if (objs != null && objs.length >= 1 && objs[0] instanceof Integer && progress != (int) objs[0]) {
            progress = (int) objs[0];
            return true;
        }
        return false;
    }
}

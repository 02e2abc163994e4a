package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Dialog content of a number picker: range, step, decimal scale, unit and current value. The
 * first value set is kept to tell whether the user changed it.
 */
public class ContentTypeNumberPickerBean extends AbsContentTypeViewBean {
    private int min;
    private int max;
    private int step = 1;
    private int scale;
    private int current;
    private String unit;
    private boolean isFirst = true;
    private int first;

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

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
        if (isFirst) {
            first = current;
            isFirst = false;
        }
    }

    public int getFirst() {
        return first;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}

package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row showing an upgrade's progress; an Integer passed to updateValues is the new progress.
 */
public class UpdatingItem extends NormaItem {
    int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean updateValues(Object[] objs) {
        if (objs != null && objs.length >= 1 && objs[0] instanceof Integer && progress != (int) objs[0]) {
            progress = (int) objs[0];
            return true;
        }
        return false;
    }
}

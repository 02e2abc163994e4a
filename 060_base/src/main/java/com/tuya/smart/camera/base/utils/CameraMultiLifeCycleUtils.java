/*
 * One flag for the whole process recording whether a multi-camera panel is currently showing. It
 * is held by a single instance created on first use, so every caller of getInstance sees the same
 * value.
 */
package com.tuya.smart.camera.base.utils;

public final class CameraMultiLifeCycleUtils {

    private boolean isInMultiCameraPanel = false;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with no explicit
     * locking.
     */
    private static class SingletonHolder {
        private static final CameraMultiLifeCycleUtils INSTANCE = new CameraMultiLifeCycleUtils();
    }

    private CameraMultiLifeCycleUtils() {
    }

    public static CameraMultiLifeCycleUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Is multi camera life cycle valid (in activity)
     *
     * @return true,false
     */
    public boolean isInMultiCameraPanel() {
        return isInMultiCameraPanel;
    }

    public void setInMultiCameraPanel(boolean inMultiCameraPanel) {
        isInMultiCameraPanel = inMultiCameraPanel;
    }
}

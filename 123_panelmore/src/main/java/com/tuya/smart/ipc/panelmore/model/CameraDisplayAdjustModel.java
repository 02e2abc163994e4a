/*
 * Exposes the camera's brightness, contrast and sharpness adjustments to a settings screen. Each
 * of the three settings has the same set of calls: support check, current value, setter, range,
 * step and unit. Each call first checks that mMQTTCamera exists and supports that setting.
 * Otherwise it falls back to 0, an all-zero range or an empty string, and setters send nothing.
 * Matching notifications become one empty handler message per setting.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class CameraDisplayAdjustModel extends BasePanelMoreModel implements ICameraDisplayAdjustModel {

    public CameraDisplayAdjustModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public void setDisplayAdjustBrightProgress(int progress) {
        // Silently does nothing when the camera is absent or lacks brightness support; the caller
        // gets no signal that nothing was sent.
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustBright()) {
            mMQTTCamera.setDisplayAdjustBrightProgress(progress);
        }
    }

    @Override
    public int getDisplayBrightProgress() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustBright()) {
            // The stored value may be any object; only an Integer is returned, and anything else,
            // including null, yields 0.
            Object mode = mMQTTCamera.getDisplayAdjustBrightProgress();
            if (mode instanceof Integer) {
                return (Integer) mode;
            }
        }
        return 0;
    }

    @Override
    public int[] getDisplayBrightProgressRange() {
        // Index 0 is the minimum and index 1 the maximum; both start at 0, so an unsupported
        // setting or a failing lookup returns {0, 0}.
        int[] progress = new int[]{0, 0};
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustBright()) {
            // Exceptions from either getter are swallowed. If the minimum is read but the maximum
            // throws, the result keeps the real minimum with a maximum of 0, e.g. {10, 0}.
            try {
                progress[0] = (int) mMQTTCamera.getMinDisplayAdjustBright();
                progress[1] = (int) mMQTTCamera.getMaxDisplayAdjustBright();
            } catch (Exception e) {
            }
        }
        return progress;
    }

    @Override
    public int getDisplayBrightStep() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustBright()) {
            return mMQTTCamera.getDisplayBrightStep();
        }
        // 0 is returned both for an absent camera and for missing brightness support.
        return 0;
    }

    @Override
    public String getDisplayBrightUnit() {
        // An empty string rather than null when unsupported, so the unit can be appended to a
        // label directly.
        String dpDisplayAdjustBrightUnit = "";
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustBright()) {
            dpDisplayAdjustBrightUnit = mMQTTCamera.getDisplayBrightUnit();
        }
        return dpDisplayAdjustBrightUnit;
    }

    @Override
    public void setDisplayAdjustContrastProgress(int progress) {
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustContrast()) {
            mMQTTCamera.setDisplayAdjustContrastProgress(progress);
        }
    }

    @Override
    public int getDisplayContrastProgress() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustContrast()) {
            Object mode = mMQTTCamera.getDisplayAdjustContrastProgress();
            if (mode instanceof Integer) {
                return (Integer) mode;
            }
        }
        return 0;
    }

    @Override
    public int getDisplayContrastStep() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustContrast()) {
            return mMQTTCamera.getDisplayContrastStep();

        }
        return 0;
    }

    @Override
    public String getDisplayContrastUnit() {
        String dpDisplayAdjustContrastUnit = "";
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustContrast()) {
            dpDisplayAdjustContrastUnit = mMQTTCamera.getDisplayContrastUnit();
        }
        return dpDisplayAdjustContrastUnit;
    }

    @Override
    public int[] getDisplayContrastProgressRange() {
        // The contrast range follows the same {min, max} layout and partial-failure behaviour as
        // the brightness range.
        int[] progress = new int[]{0, 0};
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustContrast()) {
            try {
                progress[0] = (int) mMQTTCamera.getMinDpDisplayAdjustContrast();
                progress[1] = (int) mMQTTCamera.getMaxDpDisplayAdjustContrast();
            } catch (Exception e) {
            }
        }
        return progress;
    }

    @Override
    public int getDisplaySharpnessProgress() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustSharpness()) {
            Object mode = mMQTTCamera.getDisplayAdjustSharpnessProgress();
            if (mode instanceof Integer) {
                return (Integer) mode;
            }
        }
        return 0;
    }

    @Override
    public void setDisplayAdjustSharpnessProgress(int progress) {
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustSharpness()) {
            mMQTTCamera.setDisplayAdjustSharpnessProgress(progress);
        }
    }

    @Override
    public int[] getDisplaySharpnessProgressRange() {
        // new int[2] is already {0, 0} by Java's zero initialisation, giving the same defaults as
        // the other ranges.
        int[] progress = new int[2];
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustSharpness()) {
            try {
                progress[0] = (int) mMQTTCamera.getMinDpDisplayAdjustSharpness();
                progress[1] = (int) mMQTTCamera.getMaxDpDisplayAdjustSharpness();
            } catch (Exception e) {
            }
        }
        return progress;
    }

    @Override
    public int getDisplaySharpnessStep() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustSharpness()) {
            return mMQTTCamera.getDisplaySharpnessStep();
        }
        return 0;
    }

    @Override
    public String getDisplaySharpnessUnit() {
        String dpDisplayAdjustSharpnessUnit = "";
        if (null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustSharpness()) {
            dpDisplayAdjustSharpnessUnit = mMQTTCamera.getDisplaySharpnessUnit();
        }
        return dpDisplayAdjustSharpnessUnit;
    }

    @Override
    public boolean isSupportDisplayBright() {
        // True only when the camera exists and reports brightness support; the brightness getters
        // and setter apply this same condition.
        return null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustBright();
    }

    @Override
    public boolean isSupportDisplayContrast() {
        return null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustContrast();
    }

    @Override
    public boolean isSupportDisplaySharpness() {
        return null != mMQTTCamera && mMQTTCamera.isSupportDisplayAdjustSharpness();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // Only notifications tagged with this instance's identity hash are handled; others,
        // including those for sibling models, return early.
        if (notifyModel.getHashCode() != System.identityHashCode(this)) {
            return;
        }

        // Each adjusted setting maps to its own empty message, which carries no value, so the new
        // state has to be read back through the getters.
        switch (notifyModel.getAction()) {
            case DISPLAY_BRIGHT:
                mHandler.sendEmptyMessage(MSG_DISPLAY_ADJUST_BRIGHT);
                break;
            case DISPLAY_CONTRAST:
                mHandler.sendEmptyMessage(MSG_DISPLAY_ADJUST_CONTRAST);
                break;
            case DISPLAY_SHARPNESS:
                mHandler.sendEmptyMessage(MSG_DISPLAY_ADJUST_SHARPNESS);
                break;
        }
    }

}

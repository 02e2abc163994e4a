/*
 * Presenter for the brightness, contrast and sharpness screen. Each value has a support check, a
 * current progress, a range, a step and a unit, all read straight from the model. Each setter
 * shows loading before it calls the model. Loading is hidden again when any of the three adjust
 * result messages arrives. The model is never passed to setmModel, so the inherited onPause and
 * onResume have no model to forward to.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.ipc.panelmore.model.CameraDisplayAdjustModel;
import com.tuya.smart.ipc.panelmore.model.ICameraDisplayAdjustModel;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

public class CameraDisplayAdjustPresenter extends BasePanelMorePresenter {

    private ICameraDisplayAdjustModel model;
    private ICameraLoadView view;
    public CameraDisplayAdjustPresenter(Context context, String devId, ICameraLoadView cameraLoadView) {
        super(context);
        // The model gets this presenter's handler, so its result messages arrive in handleMessage.
        model = new CameraDisplayAdjustModel(context, devId, mHandler);
        view = cameraLoadView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // All three adjust results share one reaction: hiding loading. No value is re-read
            // here.
            case ICameraDisplayAdjustModel.MSG_DISPLAY_ADJUST_BRIGHT:
            case ICameraDisplayAdjustModel.MSG_DISPLAY_ADJUST_CONTRAST:
            case ICameraDisplayAdjustModel.MSG_DISPLAY_ADJUST_SHARPNESS:
                view.hideLoading();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public boolean isSupportDisplayBright() {
        return model.isSupportDisplayBright();
    }

    public boolean isSupportDisplayContrast() {
        return model.isSupportDisplayContrast();
    }

    public boolean isSupportDisplaySharpness() {
        return model.isSupportDisplaySharpness();
    }

    public int getDisplayBrightProgress() {
        return model.getDisplayBrightProgress();
    }

    public int[] getDisplayBrightProgressRange() {
        return model.getDisplayBrightProgressRange();
    }

    public int getDisplayBrightStep() {
        return model.getDisplayBrightStep();
    }

    public String getDisplayBrightUnit() {
        return model.getDisplayBrightUnit();
    }

    /**
     * Loading stays visible until MSG_DISPLAY_ADJUST_BRIGHT arrives, or until any other adjust
     * message does, because handleMessage treats all three alike.
     */
    public void setDisplayBrightProgress(int progress) {
        view.showLoading();
        model.setDisplayAdjustBrightProgress(progress);
    }

    public int getDisplayContrastProgress() {
        return model.getDisplayContrastProgress();
    }

    public int getDisplayContrastStep() {
        return model.getDisplayContrastStep();
    }

    public String getDisplayContrastUnit() {
        return model.getDisplayContrastUnit();
    }

    /**
     * Uses the same loading pattern as brightness. It is cleared by whichever adjust result
     * message comes next.
     */
    public void setDisplayAdjustContrastProgress(int progress) {
        view.showLoading();
        model.setDisplayAdjustContrastProgress(progress);
    }

    public int getDisplaySharpnessProgress() {
        return model.getDisplaySharpnessProgress();
    }

    /**
     * Sharpness uses the same show-then-wait loading flow as the other two setters.
     */
    public void setDisplayAdjustSharpnessProgress(int progress) {
        view.showLoading();
        model.setDisplayAdjustSharpnessProgress(progress);
    }

    public int[] getDisplayContrastProgressRange() {
        return model.getDisplayContrastProgressRange();
    }

    public int[] getDisplaySharpnessProgressRange() {
        return model.getDisplaySharpnessProgressRange();
    }

    public int getDisplaySharpnessStep() {
        return model.getDisplaySharpnessStep();
    }

    public String getDisplaySharpnessUnit() {
        return model.getDisplaySharpnessUnit();
    }

}

/*
 * Contract for a picture-adjust model covering brightness, contrast and sharpness. Each property
 * has a support check, a setter, the current progress, a step, a unit string and a range returned
 * as an int array.
 */
package com.tuya.smart.ipc.panelmore.model;

public interface ICameraDisplayAdjustModel extends IPanelMoreModel {
    /**
     * Handler message codes, one for each adjusted property, numbered 17001 to 17003.
     */
    int MSG_DISPLAY_ADJUST_BRIGHT = 17001;
    int MSG_DISPLAY_ADJUST_CONTRAST = 17002;
    int MSG_DISPLAY_ADJUST_SHARPNESS = 17003;

    boolean isSupportDisplayBright();

    boolean isSupportDisplayContrast();

    boolean isSupportDisplaySharpness();

    void setDisplayAdjustBrightProgress(int progress);

    int getDisplayBrightStep();

    int getDisplayBrightProgress();


    int[] getDisplayBrightProgressRange();

    String getDisplayBrightUnit();


    void setDisplayAdjustContrastProgress(int progress);

    int getDisplayContrastProgress();

    int[] getDisplayContrastProgressRange();

    int getDisplayContrastStep();

    String getDisplayContrastUnit();



    int getDisplaySharpnessProgress();

    int getDisplaySharpnessStep();

    void setDisplayAdjustSharpnessProgress(int progress);

    String getDisplaySharpnessUnit();

    int[] getDisplaySharpnessProgressRange();


}

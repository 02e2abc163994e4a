/*
 * Declares reading and writing the siren volume and duration as progress values. Each has its own
 * range array, step and unit, and there are support checks and two message codes for the
 * adjustments.
 */
package com.tuya.smart.ipc.panelmore.model;

public interface ICameraSirenAdjustModel extends IPanelMoreModel {
    int MSG_SIREN_ADJUST_VOLUME = 17011;
    int MSG_SIREN_ADJUST_DURATION = 17012;

    void setSirenVolumeProgress(int value);

    int getSirenVolumeProgress();

    int getSirenVolumeStep();

    String getSirenVolumeUnit();

    void setSirenDurationProgress(int value);

    int getSirenDurationProgress();

    String getSirenDurationProgressUnit();

    boolean isSupportSirenSound();

    String getSirenSoundValue();

    int[] getSirenVolumeProgressRange();

    int[] getSirenDurationProgressRange();

    int getSirenDurationStep();

    boolean isSupportSirenVolume();

    boolean isSupportSirenDuration();
}

/*
 * Gives the siren adjustment screen the siren volume, duration and sound values of the camera, and
 * writes volume and duration changes back to it. Each volume or duration getter and setter first
 * checks that the camera object exists and that the device supports that feature. Otherwise
 * setters do nothing and getters return 0, an empty string or the range {0, 0}. Volume and
 * duration notifications are handled only when they carry this instance's identity hash, and they
 * become the MSG_SIREN_ADJUST_VOLUME and MSG_SIREN_ADJUST_DURATION messages.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class CameraSirenAdjustModel extends BasePanelMoreModel implements ICameraSirenAdjustModel {

	/**
	 * Prefix the device uses on siren sound values; getSirenSoundValue strips it and
	 * CameraSelectSirenSoundModel adds it.
	 */
	private static String SIREN_SOUND_DP_VALUE_PRE = "item_";

	public CameraSirenAdjustModel(Context context, String devId, SafeHandler handler) {
		super(context, devId, handler);
	}

	@Override
	public void setSirenVolumeProgress(int volume) {
        if(null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress()){
        	mMQTTCamera.setSirenVolumeProgress(volume);
        }
	}

	@Override
	public int getSirenVolumeProgress() {
	    int result = 0;
        if(null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress()){
            Object progress = mMQTTCamera.getSirenVolumeProgress();
            // Any value that is not an Integer, including null, leaves the result at 0.
            if(progress instanceof Integer){
                result = (Integer)progress;
            }
        }
		return result;
	}
	
	@Override
	public int getSirenVolumeStep() {
        int step = 0;
        if(null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress()){
            step = mMQTTCamera.getSirenVolumeStep();
        }
        return step;
    }

	@Override
	public String getSirenVolumeUnit() {
        // An empty string rather than null is returned when volume is unsupported.
        String result = "";
        if(null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress()){
            result = mMQTTCamera.getSirenVolumeUnit();
        }
        return result;
    }
	
	@Override
	public void setSirenDurationProgress(int volume) {
        if(null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress()){
        	mMQTTCamera.setSirenDurationProgress(volume);
        }
	}

	@Override
	public int getSirenDurationProgress() {
        int result = 0;
        if(null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress()){
            Object progress = mMQTTCamera.getSirenDurationProgress();
            if(progress instanceof Integer){
                result = (Integer)progress;
            }
        }
        return result;
	}

	@Override
	public boolean isSupportSirenSound() {
		// Only this check and getSirenSoundValue skip the feature-support test on the sound; the
		// getter below needs just a camera object.
		return null != mMQTTCamera && mMQTTCamera.isSupportSirenSound();
	}

	@Override
	public String getSirenSoundValue() {
		String value = "";
		if(null != mMQTTCamera){
			Object ret = mMQTTCamera.getSirenSoundValue();
			// A null value becomes "" and other objects are turned into text with toString.
			value = null == ret ? "" : ret.toString();
			if(value.contains(SIREN_SOUND_DP_VALUE_PRE)){
				// Everything after the last prefix is kept: "item_3" gives "3", and
				// "a_item_b_item_7" gives "7". A value without the prefix is returned as it is.
				value = value.substring(value.lastIndexOf(SIREN_SOUND_DP_VALUE_PRE) + SIREN_SOUND_DP_VALUE_PRE.length());
			}
		}
		
		return value;
	}
	
	@Override
    public int[] getSirenVolumeProgressRange() {
        // Element 0 is the minimum and element 1 the maximum.
        int[] ret = new int[]{0, 0};
        if(null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress()){
            // Any exception is swallowed. If the minimum was read and the maximum call then fails,
            // the array keeps that minimum and a maximum of 0.
            try {
                ret[0] = (int)mMQTTCamera.getMinDpSirenVolumeContrast();
                ret[1] = (int)mMQTTCamera.getMaxDpSirenVolumeContrast();
            }catch (Exception e){
            }
        }
        return ret;
    }

	@Override
	public int[] getSirenDurationProgressRange() {
        int[] ret = new int[]{0, 0};
        if(null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress()){
            try {
                // Same rules as the volume range: {0, 0} when unsupported, and a partial result if
                // the second read throws.
                ret[0] = (int)mMQTTCamera.getMinDpSirenDurationContrast();
                ret[1] = (int)mMQTTCamera.getMaxDpSirenDurationContrast();
            }catch (Exception e){
            }
        }
        return ret;
    }

	@Override
	public int getSirenDurationStep() {
        int step = 0;
        if(null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress()){
            step = mMQTTCamera.getStepSirenDuration();
        }
        return step;
	}

	@Override
	public boolean isSupportSirenVolume() {
		return null != mMQTTCamera && mMQTTCamera.isSupportSirenVolumeProgress();
	}

	@Override
	public boolean isSupportSirenDuration() {
		return null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress();
	}

    @Override
    public void onEventMainThread(CameraNotifyModel msg) {
        super.onEventMainThread(msg);
        // Base handling always runs; notifications carrying another instance's identity hash stop
        // after it.
        if(msg.getHashCode() != System.identityHashCode(this)){
            return;
        }
        switch (msg.getAction()){
            case SIREN_VOLUME:
                mHandler.sendEmptyMessage(MSG_SIREN_ADJUST_VOLUME);
                break;
            case SIREN_DURATION:
                mHandler.sendEmptyMessage(MSG_SIREN_ADJUST_DURATION);
                break;
            default:
                break;
        }
    }

    @Override
    public String getSirenDurationProgressUnit() {
        String result = "";
        if(null != mMQTTCamera && mMQTTCamera.isSupportSirenDurationProgress()){
            result = mMQTTCamera.getUnitSirenDuration();
        }
        return result;
    }
}

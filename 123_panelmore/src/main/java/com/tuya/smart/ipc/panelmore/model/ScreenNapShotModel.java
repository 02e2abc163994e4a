/*
 * Holds a pending designated-screen region for motion detection, loads it from the camera's stored
 * JSON setting and sends it back as JSON. The shared state is motionDesignatedScreenBean:
 * setScreenNapShot creates or updates it, getScreenNapShot replaces it with the parsed camera
 * value, cancelSnapshot drops it, and publishScreenNapshot sends it. Results reach the page as
 * MSG_SCREENSHOT_GET and, once the camera confirms, MSG_SCREENSHOT_SET.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;

public class ScreenNapShotModel extends BasePanelMoreModel implements IScreenNapShotModel {

    public static final int MSG_SCREENSHOT_SET = 10001;
    public static final int MSG_SCREENSHOT_GET = 10002;

    private CameraMotionDesignatedScreenBean motionDesignatedScreenBean;

    public ScreenNapShotModel(Context ctx, String id, SafeHandler handler) {
        super(ctx, id, handler);
    }

    @Override
    public String getDevId() {
        if(null != mDeviceBean) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public void setScreenNapShot(int left, int top, int right, int bottom) {
        // An existing bean is reused, including one parsed by getScreenNapShot. Only num (fixed at
        // 1) and region0 are overwritten.
        if (null == motionDesignatedScreenBean) {
            motionDesignatedScreenBean = new CameraMotionDesignatedScreenBean();
        }
        motionDesignatedScreenBean.setNum(1);
        // Screen coordinates are converted using the device's density scale factors. Nothing is
        // sent until publishScreenNapshot is called.
        CameraMotionDesignatedScreenBean.Region region = PanelMoreUtils.nativeToRegion(left, top, right, bottom,
        DensityUtil.getScaleX(), DensityUtil.getScaleY(), 19.2f, 10.8f);
        motionDesignatedScreenBean.setRegion0(region);
    }

    @Override
    public void publishScreenNapshot() {
        // Does nothing when the camera lacks the setting or no region has been set or loaded. The
        // whole bean is serialized, not just the region.
        if(mMQTTCamera.isSupportMotionDesignateScreenSetting() && null != motionDesignatedScreenBean) {
            String dpValue = com.alibaba.fastjson.JSONObject.toJSONString(motionDesignatedScreenBean);
            mMQTTCamera.requestMotionDesignatedScreenSetting(dpValue);
        }
    }

    @Override
    public void cancelSnapshot() {
        // After this call, publishScreenNapshot sends nothing until a region is set or loaded
        // again.
        motionDesignatedScreenBean = null;
    }

    @Override
    public void getScreenNapShot() {
        // An unsupported camera gets no reply. Otherwise the message carries 1 for an empty or
        // unparsable setting, or 0 plus the parsed bean. A parse failure keeps any earlier bean.
        if(mMQTTCamera.isSupportMotionDesignateScreenSetting()) {
            String result = (String) mMQTTCamera.getMotionDesignateScreenSetting();
            if(TextUtils.isEmpty(result)) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT_GET,1));
            } else {
                try {
                    motionDesignatedScreenBean = JSONObject.parseObject(result,CameraMotionDesignatedScreenBean.class);
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT_GET, 0, motionDesignatedScreenBean));
                } catch ( Exception e) {
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT_GET, 1));
                }
            }

        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case MOTION_MONITOR:
                motionMonitorEventDeal(event);
                break;
            default:
                break;
        }
    }

    private void motionMonitorEventDeal(CameraNotifyModel event) {
        // Only a successful MOTION_SCREEN_SETTING event is forwarded, with its object. Other
        // statuses post nothing, and there is no per-instance hash check here.
        if (CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING == event.getSubAction()) {
            if (event.getStatus() == 1) {
                resultSuccess(MSG_SCREENSHOT_SET, event.getObj());
            }
        }
    }
}

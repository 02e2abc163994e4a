/*
 * Helpers for alarm and motion-region settings. They build a two-state alarm data point, route to
 * the alarm page, and convert a rectangle between pixel corners and a region whose far edges are
 * capped at 100.
 */
package com.tuya.smart.ipc.panelmore.utils;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public final class PanelMoreUtils {
    private PanelMoreUtils() {
    }

    /**
     * The keys true and false pair by position with the open and close labels; selected is passed
     * through unchanged.
     */
    public static AlarmDpBean alarmParam(String dpId, String dpName, String open, String close, int selected) {
        AlarmDpBean alarmBean = new AlarmDpBean();
        alarmBean.setDpId(dpId);
        alarmBean.setDpName(dpName);
        List<Object> switchKey = new ArrayList<>();
        switchKey.add(true);
        switchKey.add(false);
        alarmBean.setRangeKeys(switchKey);
        List<String> switchKeyValue = new ArrayList<>();
        switchKeyValue.add(open);
        switchKeyValue.add(close);
        alarmBean.setSelected(selected);
        alarmBean.setRangeValues(switchKeyValue);
        return alarmBean;
    }

    public static void startAlarmActivity(Context mContext, String deviceId, String params, String taskName) {
        Bundle args = new Bundle();
        // The same device id fills both the gateway extra and the device extra.
        args.putString("extra_gwid", deviceId);
        args.putString("extra_devid", deviceId);
        args.putString("extra_dp", params);
        args.putString("extra_task_name", taskName);
        args.putInt("extra_repeat_mode", 0);
        args.putInt("extra_title_background_color", 0);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", args));
    }

    public static CameraMotionDesignatedScreenBean.Region nativeToRegion(int x1, int y1, int x2, int y2, float scaleX, float scaleY, float wRatio, float hRatio) {
        CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
        // Example: x1=50, x2=150, scaleX=100, wRatio=400 give x=round(12.5)=13 and
        // xLen=round(25)=25.
        float x = Math.round(x1 * scaleX / wRatio);
        float y = Math.round(y1 * scaleY / hRatio);
        float xLen = Math.round((x2 - x1) * scaleX / wRatio);
        float yLen = Math.round((y2 - y1) * scaleY / hRatio);

        // Caps the far edge at 100 by shrinking only the length; the origin is never moved.
        if (x + xLen >= 100) {
            xLen = 100 - x;
        }


        if (y + yLen >= 100) {
            yLen = 100 - y;
        }

        region.setX(x);
        region.setY(y);
        region.setXlen(xLen);
        region.setYlen(yLen);
        return region;
    }

    public static int[] regionToNative(CameraMotionDesignatedScreenBean.Region region, float scaleX, float scaleY, float wRatio, float hRatio) {
        // Truncating casts make the round trip inexact: x=13 from the example maps back to 52, not
        // 50.
        int x1 = (int) (region.getX() * wRatio / scaleX);
        int y1 = (int) (region.getY() * hRatio / scaleY);

        int x2 = (int) ((region.getXlen() + region.getX()) * wRatio / scaleX);
        int y2 = (int) ((region.getYlen() + region.getY()) * hRatio / scaleY);
        return new int[]{x1, y1, x2, y2};
    }
}

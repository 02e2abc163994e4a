// Stand-in for the cloud SDK's timer manager: timers of a device or group, kept per task in the in-memory cloud.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Timers are JSON records kept per device or group id in the store; fill checks adds and updates
 * against the target's schema while the store's lock is held, and the callback runs only after the
 * lock is released.
 */
public class CloudTimer {
    public static final CloudTimer INSTANCE = new CloudTimer();
    private final InMemoryCloud cloud = InMemoryCloud.get();

    /** The timers of one task (null: the timers added without a task) of a device or group. */
    public void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, final ITuyaDataCallback<TimerTask> callback) {
        final TimerTask task = new TimerTask();
        String error;
        synchronized (cloud) {
            error = schema(devId, type) == null ? InMemoryCloud.ERR_NOT_FOUND : null;
            List<Timer> list = new ArrayList<>();
            for (JSONObject o : cloud.timers(devId)) {
                if (Objects.equals(taskName, o.getString("taskName"))) {
                    list.add(o.toJavaObject(Timer.class));
                }
            }
            task.setTimerList(list);
        }
        final String e = error;
        InMemoryCloud.main(() -> {
            if (e == null) {
                callback.onSuccess(task);
            } else {
                callback.onError(e, InMemoryCloud.message(e));
            }
        });
    }

    public void addTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        String error;
        synchronized (cloud) {
            JSONObject timer = new JSONObject();
            error = fill(timer, builder);
            if (error == null) {
                timer.put("timerId", String.valueOf(cloud.newId()));
                timer.put("taskName", builder.getTaskName());
                cloud.timers(builder.getDevId()).add(timer);
            }
        }
        InMemoryCloud.done(error, callback);
    }

    public void updateTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        String error;
        synchronized (cloud) {
            JSONObject timer = find(builder.getDevId(), String.valueOf(builder.getTimerId()));
            if (timer == null) {
                error = InMemoryCloud.ERR_NOT_FOUND;
            } else {
                // Works on a copy so that a request failing fill leaves the stored timer as it
                // was.
                JSONObject changed = new JSONObject(timer);
                error = fill(changed, builder);
                if (error == null) {
                    timer.putAll(changed);
                }
            }
        }
        InMemoryCloud.done(error, callback);
    }

    /** Switches the timers with these ids on or off, or deletes them; all of them or none. */
    public void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> timerIds, TimerUpdateEnum update,
                                  IResultCallback callback) {
        String error = null;
        synchronized (cloud) {
            for (String id : timerIds) {
                if (find(devId, id) == null) {
                    error = InMemoryCloud.ERR_NOT_FOUND;
                }
            }
            if (error == null) {
                for (Iterator<JSONObject> it = cloud.timers(devId).iterator(); it.hasNext(); ) {
                    JSONObject o = it.next();
                    if (timerIds.contains(o.getString("timerId"))) {
                        if (update == TimerUpdateEnum.DELETE) {
                            it.remove();
                        } else {
                            o.put("status", update == TimerUpdateEnum.OPEN ? 1 : 0);
                        }
                    }
                }
            }
        }
        InMemoryCloud.done(error, callback);
    }

    private JSONObject find(String devId, String timerId) {
        for (JSONObject o : cloud.timers(devId)) {
            if (o.getString("timerId").equals(timerId)) {
                return o;
            }
        }
        return null;
    }

    /** Checks a request against its target and writes it into the timer; returns an error code or null. */
    private String fill(JSONObject timer, TuyaTimerBuilder b) {
        Map<String, SchemaBean> schema = schema(b.getDevId(), b.getDeviceType());
        if (schema == null) {
            return InMemoryCloud.ERR_NOT_FOUND;
        }
        JSONObject actions;
        try {
            actions = JSON.parseObject(b.getActions());
        } catch (RuntimeException e) {
            return InMemoryCloud.ERR_PARAM;
        }
        String time = actions == null ? null : actions.getString("time");
        JSONObject dps = actions == null ? null : actions.getJSONObject("dps");
        // The time must be HH:mm on a 24-hour clock and loops exactly seven 0 or 1 flags, e.g.
        // 08:30 with 1000001; 24:00 or 8:30 gives ERR_PARAM.
        if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d") || b.getLoops() == null
                || !b.getLoops().matches("[01]{7}") || dps == null || dps.isEmpty()) {
            return InMemoryCloud.ERR_PARAM;
        }
        for (Map.Entry<String, Object> e : dps.entrySet()) {
            SchemaBean s = schema.get(e.getKey());
            if (s == null || "ro".equals(s.getMode()) || !InMemoryCloud.fits(s, e.getValue())) {
                return InMemoryCloud.ERR_PARAM;
            }
        }
        timer.put("time", time);
        timer.put("loops", b.getLoops());
        timer.put("value", dps.toJSONString());
        timer.put("status", b.getStatus());
        timer.put("remark", b.getAliasName());
        timer.put("appPush", b.isAppPush());
        return null;
    }

    /** The data points a timer of this target may set, or null when there is no such device or group. */
    private Map<String, SchemaBean> schema(String id, TimerDeviceTypeEnum type) {
        if (type == TimerDeviceTypeEnum.GROUP) {
            GroupBean g;
            try {
                g = cloud.group(Long.parseLong(id));
            } catch (NumberFormatException e) {
                return null;
            }
            if (g == null) {
                return null;
            }
            if (g.getProductId() == null && !g.getDeviceBeans().isEmpty()) {
                return g.getDeviceBeans().get(0).getSchemaMap();
            }
            return cloud.product(g.getProductId()).getSchemaInfo().getSchemaMap();
        }
        DeviceBean d = cloud.device(id);
        return d == null ? null : d.getSchemaMap();
    }
}

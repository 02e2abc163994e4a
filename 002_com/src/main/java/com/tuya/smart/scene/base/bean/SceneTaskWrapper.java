/*
 * Extends a scene task with execution state for display: a status code from the EXECUTE_*
 * constants, flags for success, online, timeout and delay, a delay time and an icon URL. The copy
 * constructor keeps the task's executor property map as mDpActions, and isActionsContain checks
 * that map against the keys of a JSON object string. equals and hashCode add the new fields on top
 * of the superclass result.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneTaskWrapper extends SceneTask {

    /**
     * Status codes stored in status; the boolean flags below are separate fields and no code here
     * keeps them in step with status.
     */
    public static final int EXECUTE_SUCCESS = 0;

    public static final int EXECUTE_OFFLINE = 1;

    public static final int EXECUTE_TIMEOUT = 2;

    public static final int EXECUTE_LOADING = 3;

    public static final int EXECUTE_REMOVE = 4;

    public boolean isExecuteSuccess = false;
    public boolean isOnline = true;
    public boolean isTimeOut = false;
    public boolean isDelay = false;
    public boolean isDelayFinish = false;
    /**
     * A new wrapper starts as EXECUTE_LOADING.
     */
    public int status = EXECUTE_LOADING;
    public String devIconUrl;
    public String deleyTime; //延时时间

    /**
     * Map of data point actions checked by isActionsContain; null when the no-argument constructor
     * is used, in which case that check returns false.
     */
    public Map<String, Object> mDpActions;

    public SceneTaskWrapper() {
    }

    /**
     * Runs the SceneTask copy constructor first, then keeps the map returned by
     * getExecutorProperty() as mDpActions.
     */
    public SceneTaskWrapper(SceneTask sceneTask) {
        super(sceneTask);
        mDpActions = sceneTask.getExecutorProperty();
    }

    /**
     * Reads each top-level key with getString, so every value becomes a String, e.g.
     * {"1":true,"2":30} gives {"1":"true","2":"30"}, and nested objects come back as their JSON
     * text. Malformed input throws JSONException.
     */
    public static HashMap<String, Object> jsonToMap(String input) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        JSONObject jsStr = new JSONObject(input);
        Iterator<String> keys = jsStr.keys();
        String key;
        String value;
        while (keys.hasNext()) {
            key = keys.next();
            value = jsStr.getString(key);
            map.put(key, value);
        }
        return map;
    }

    /**
     * True when at least one top-level key of the JSON string is also a key of mDpActions; only
     * keys are compared, not values. E.g. mDpActions {"1":true} and actions {"1":false,"3":5} give
     * true. Returns false when mDpActions is null, the JSON is malformed or the object is empty.
     */
    public boolean isActionsContain(String actions) {
        if (mDpActions == null) {
            return false;
        }
        HashMap<String, Object> actionsMap = null;
        try {
            actionsMap = jsonToMap(actions);
        } catch (JSONException e) {
        }
        if (actionsMap == null) {
            return false;
        }
        boolean contain = false;
        Set<String> actionKeys = actionsMap.keySet();
        // Stops at the first shared key; contain is overwritten on each pass, so the break is what
        // keeps a true result.
        for (String key : actionKeys) {
            contain = mDpActions.containsKey(key);
            if (contain) {
                break;
            }
        }
        return contain;
    }

    public boolean isExecuteSuccess() {
        return isExecuteSuccess;
    }

    public void setExecuteSuccess(boolean executeSuccess) {
        isExecuteSuccess = executeSuccess;
    }

    public String getDevIconUrl() {
        return devIconUrl;
    }

    public void setDevIconUrl(String devIconUrl) {
        this.devIconUrl = devIconUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    public boolean isDelay() {
        return isDelay;
    }

    public void setDelay(boolean delay) {
        isDelay = delay;
    }

    public String getDeleyTime() {
        return deleyTime;
    }

    public void setDeleyTime(String deleyTime) {
        this.deleyTime = deleyTime;
    }

    public boolean isDelayFinish() {
        return isDelayFinish;
    }

    public void setDelayFinish(boolean delayFinish) {
        isDelayFinish = delayFinish;
    }

    @Override
    public String toString() {
        return "SceneTaskWrapper{" +
                "status=" + getStatus() +
                ", devIconUrl='" + devIconUrl + '\'' +
                ", mDpActions=" + mDpActions +
                '}';
    }

    /**
     * Requires the exact class SceneTaskWrapper, not a subclass, and agreement from super.equals
     * before comparing the added fields one by one; a null string or map equals only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SceneTaskWrapper.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SceneTaskWrapper that = (SceneTaskWrapper) o;

        if (isExecuteSuccess != that.isExecuteSuccess) return false;
        if (isOnline != that.isOnline) return false;
        if (isTimeOut != that.isTimeOut) return false;
        if (isDelay != that.isDelay) return false;
        if (isDelayFinish != that.isDelayFinish) return false;
        if (status != that.status) return false;
        if (deleyTime != null ? !deleyTime.equals(that.deleyTime) : that.deleyTime != null)
            return false;
        if (devIconUrl != null ? !devIconUrl.equals(that.devIconUrl) : that.devIconUrl != null)
            return false;
        // True when both maps are null or when they are equal.
        return !(mDpActions != null ? !mDpActions.equals(that.mDpActions) : that.mDpActions != null);

    }

    /**
     * Combines the same fields as equals with the usual multiply-by-31 step, so equal wrappers
     * hash alike; the field order differs from equals, which does not change that result.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (isExecuteSuccess ? 1 : 0);
        result = 31 * result + (isOnline ? 1 : 0);
        result = 31 * result + (isTimeOut ? 1 : 0);
        result = 31 * result + (isDelay ? 1 : 0);
        result = 31 * result + (isDelayFinish ? 1 : 0);
        result = 31 * result + (deleyTime != null ? deleyTime.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (devIconUrl != null ? devIconUrl.hashCode() : 0);
        result = 31 * result + (mDpActions != null ? mDpActions.hashCode() : 0);
        return result;
    }
}

/*
 * Holds the outcome of one device-pairing run in a shared instance: the devices that bound, the
 * devices refused along with their error details, and the last error code and message. Pairing
 * code records each result through the config methods, which skip duplicates by id, or replaces a
 * whole list through the setters. The success page reads the lists back and clears everything
 * through onDestroy.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceManager {

    /**
     * volatile makes the double-checked locking in getInstance safe, so other threads see a fully
     * built instance without taking the lock on every call.
     */
    protected static volatile BindDeviceManager ourInstance;

    protected List<DeviceBean> deviceList;
    protected List<TyDeviceActiveLimitBean> failureList;
    protected String lastErrorCode;
    protected String lastErrorMsg;

    public static BindDeviceManager getInstance() {
        if (ourInstance == null) {
            synchronized (BindDeviceManager.class) {
                if (ourInstance == null) {
                    ourInstance = new BindDeviceManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * The constructor is public, so instances apart from the shared one can also be created; each
     * one starts with two empty lists.
     */
    public BindDeviceManager() {
        deviceList = new ArrayList<>();
        failureList = new ArrayList<>();
    }

    /**
     * Replaces the contents rather than the list object, so any reference obtained earlier from
     * getFailureList sees the new entries.
     */
    public void setFailureList(List<TyDeviceActiveLimitBean> failureList) {
        this.failureList.clear();
        this.failureList.addAll(failureList);
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList.clear();
        this.deviceList.addAll(deviceList);
    }

    /**
     * Adds the device only if no stored device has the same devId, using a linear scan. Recording
     * the same device twice leaves one entry, and the first copy's data is kept.
     */
    public void configDevSuccess(DeviceBean deviceBean) {
        boolean hasRecord = false;
        for (DeviceBean bean : deviceList) {
            if (bean.getDevId().equals(deviceBean.getDevId())) {
                hasRecord = true;
                break;
            }
        }
        if (!hasRecord) {
            deviceList.add(deviceBean);
        }
    }

    /**
     * Follows the same rule as configDevSuccess but keys on the failure bean's id, so a repeated
     * id keeps the first recorded bean.
     */
    public void configDevFailure(TyDeviceActiveLimitBean errorRespBean) {
        boolean hasRecord = false;
        for (TyDeviceActiveLimitBean bean : failureList) {
            if (bean.getId().equals(errorRespBean.getId())) {
                hasRecord = true;
                break;
            }
        }
        if (!hasRecord) {
            failureList.add(errorRespBean);
        }
    }

    /** Keeps the run's last error (code and message) for the failure page. */
    public void configDevError(String errorCode, String errorMsg) {
        lastErrorCode = errorCode;
        lastErrorMsg = errorMsg;
    }

    public String getLastErrorCode() {
        return lastErrorCode;
    }

    public String getLastErrorMsg() {
        return lastErrorMsg;
    }

    /** Devices the cloud refused (bound elsewhere) become the run's failures, replacing earlier ones. */
    public void setErrorList(List<ConfigErrorRespBean> errors) {
        List<TyDeviceActiveLimitBean> failures = new ArrayList<>();
        for (ConfigErrorRespBean e : errors) {
            TyDeviceActiveLimitBean bean = new TyDeviceActiveLimitBean();
            bean.setId(e.getId());
            bean.setName(e.getName());
            bean.setIconUrl(e.getIconUrl());
            bean.setErrorCode(e.getErrorCode());
            bean.setErrorMsg(e.getErrorMsg());
            failures.add(bean);
        }
        // Going through setFailureList keeps the same list object, so readers holding
        // getFailureList see the converted beans; an empty errors list clears all failures.
        setFailureList(failures);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter the shared state.
     */
    public List<DeviceBean> getDevList() {
        return deviceList;
    }

    public List<TyDeviceActiveLimitBean> getFailureList() {
        return failureList;
    }

    /**
     * Clears both lists in place and drops the last error, so the next run starts empty while
     * existing list references stay valid.
     */
    public void onDestroy() {
        if (deviceList != null) {
            deviceList.clear();
        }
        if (failureList != null) {
            failureList.clear();
        }
        lastErrorCode = null;
        lastErrorMsg = null;
    }

}

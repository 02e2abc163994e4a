/*
 * Routes command results to the operator that owns a data point. Each notify method looks the
 * operator up by id or by name through the abstract finders a subclass supplies, then forwards
 * success or failure. It returns false when nothing matches, so the caller can tell that no one
 * was told.
 */
package com.tuya.smart.camera.devicecontrol.operate;

public abstract class CamOperatorManager {

    protected abstract ICameraOperator findOperatorByID(String id);

    protected abstract ICameraOperator findOperatorByName(String name);

    protected abstract IDpOperator findFilterOperatorByID(String id);

    /**
     * The hash code is handed on untouched; this class gives it no meaning of its own.
     */
    public boolean notifySuccByID(String id, int hashCode) {
        ICameraOperator dpOperator = findOperatorByID(id);
        if (dpOperator == null) {
            return false;
        }
        dpOperator.notifySuccess(hashCode);
        return true;
    }

    public boolean notifyFailByID(String id, String errorCode, String errorMsg, int hashCode) {
        ICameraOperator dpOperator = findOperatorByID(id);
        if (dpOperator == null) {
            return false;
        }
        dpOperator.notifyFail(errorCode, errorMsg, hashCode);
        return true;
    }

    public boolean notifySuccByName(String name, int hashCode) {
        ICameraOperator dpOperator = findOperatorByName(name);
        if (dpOperator == null) {
            return false;
        }
        dpOperator.notifySuccess(hashCode);
        return true;
    }

    public boolean notifyFailByName(String name, String errorCode, String errorMsg, int hashCode) {
        ICameraOperator dpOperator = findOperatorByName(name);
        if (dpOperator == null) {
            return false;
        }
        dpOperator.notifyFail(errorCode, errorMsg, hashCode);
        return true;
    }

}

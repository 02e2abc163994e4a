/*
 * Routes a success or failure report to the operator registered under an id. Subclasses supply the
 * lookup, and both notify methods return false without doing anything when no operator matches.
 */
package com.tuya.smart.camera.camerasdk.operate;

public abstract class CamOperatorManager {

    /**
     * find target operator by id
     *
     * @param id operator id
     */
    protected abstract ICameraOperator findOperatorByID(String id);

    public boolean notifySuccByID(String id) {
        ICameraOperator operator = findOperatorByID(id);
        if (operator == null) {
            return false;
        }
        operator.notifySuccess();
        return true;
    }

    public boolean notifyFailByID(String id, String errorCode, String errorMsg) {
        ICameraOperator operator = findOperatorByID(id);
        if (operator == null) {
            return false;
        }
        operator.notifyFail(errorCode, errorMsg);
        return true;
    }
}

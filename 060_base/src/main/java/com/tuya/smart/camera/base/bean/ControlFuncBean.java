/*
 * Plain holder for one control-board button, read and written only through getters and setters.
 * Fields stay null or 0 until they are set.
 */
package com.tuya.smart.camera.base.bean;

/**
 * One button of a camera panel's control board: its id, name, icon and state.
 */
public class ControlFuncBean {

    /**
     * Nothing here links a status to the other fields; its effect depends on the IPanelFunc that
     * sets it.
     */
    public enum STATUS {
        SELECT,
        UN_SELECT,
        ENABLE,
        UN_ENABLE
    }

    private String id;
    private String name;
    /**
     * Android resource id of the icon, 0 until set.
     */
    private int funcRes;
    /**
     * The text accessibility services read for the button.
     */
    private String contentDescription;
    private STATUS status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFuncRes() {
        return funcRes;
    }

    public void setFuncRes(int funcRes) {
        this.funcRes = funcRes;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}

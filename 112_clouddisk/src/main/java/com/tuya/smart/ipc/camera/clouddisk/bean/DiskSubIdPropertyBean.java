package com.tuya.smart.ipc.camera.clouddisk.bean;

/**
 * One camera (node) of a cloud disk: its name, whether it records to the disk, and the error code the
 * cloud gave when its switch was last changed.
 */
public class DiskSubIdPropertyBean {
    private String nodeId;
    private String nodeName;
    private boolean openStatus;
    private String errorLocalCode;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public boolean isOpenStatus() {
        return openStatus;
    }

    public boolean getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(boolean openStatus) {
        this.openStatus = openStatus;
    }

    public String getErrorLocalCode() {
        return errorLocalCode;
    }

    public void setErrorLocalCode(String errorLocalCode) {
        this.errorLocalCode = errorLocalCode;
    }
}

/*
 * A plain mutable holder for one camera's string ids and keys, a LAN flag and an integer type.
 * Every field is public and also has a getter/setter pair, so values can be written either way,
 * with no validation or copying on either path.
 */
package com.tuya.smart.camera.ipccamerasdk.bean;

/**
 * 相机配置信息类
 * <p>
 */
public class ConfigCameraBean {
    public String devId;
    public String p2pId;
    public String password;
    /**
     * Starts as the empty string while the other String fields start as null, so getToken returns
     * non-null until something assigns null.
     */
    public String token = "";
    public String initString;
    public String localId;
    public String localKey;
    public String clientTraceId;
    /**
     * Follows the boolean-property naming pattern, so the accessors are isLan() and setLan(...)
     * rather than getIsLan.
     */
    public boolean isLan;

    public boolean isLan() {
        return isLan;
    }

    public void setLan(boolean lan) {
        isLan = lan;
    }

    /**
     * No constants for this integer are defined here; it is 0 until set.
     */
    public int p2pType;

    /**
     * nodeId and parentId are plain strings with no link to each other or to devId enforced here.
     */
    public String nodeId;
    public String parentId;


    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getP2pType() {
        return p2pType;
    }

    public void setP2pType(int p2pType) {
        this.p2pType = p2pType;
    }

    public String getInitString() {
        return initString;
    }

    public void setInitString(String initString) {
        this.initString = initString;
    }

    public String getP2pId() {
        return p2pId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientTraceId() {
        return clientTraceId;
    }

    public void setClientTraceId(String clientTraceId) {
        this.clientTraceId = clientTraceId;
    }
}

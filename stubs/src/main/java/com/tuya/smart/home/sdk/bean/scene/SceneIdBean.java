// Stand-in for the cloud SDK's local-scene id bean (a Zigbee gateway's group and scene ids for a scene).
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

public class SceneIdBean implements Serializable {
    private String actionExecutor;
    private String gid;
    private String gwId;
    private String sid;

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}

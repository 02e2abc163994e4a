// Stand-in for the cloud SDK's local-scene id bean (a Zigbee gateway's scene id for a scene).
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

public class SceneIdBean implements Serializable {
    private String actionExecutor;
    private long gid;
    private String gwId;
    private int sid;

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}

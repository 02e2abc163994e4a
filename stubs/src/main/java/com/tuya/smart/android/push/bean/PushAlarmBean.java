// Stand-in for the cloud SDK's push alarm bean: the alarm's data (bizType, title, device, time, link).
package com.tuya.smart.android.push.bean;

import java.io.Serializable;
import java.util.Map;

public class PushAlarmBean implements Serializable {
    private Map<String, Object> datas;

    public Map<String, Object> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, Object> datas) {
        this.datas = datas;
    }
}

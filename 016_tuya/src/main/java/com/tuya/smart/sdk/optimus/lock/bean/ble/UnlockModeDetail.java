/*
 * Groups an avatar, user name, one time-setting object (time zone, settings text, numeric type)
 * and a list of data point id and status pairs.
 */
package com.tuya.smart.sdk.optimus.lock.bean.ble;

import java.util.List;

public class UnlockModeDetail {

    public String avatar;
    public String userName;
    public TimesetBean timeset;
    public List<DpSetBean> dpSet;

    public static class TimesetBean {

        public String timeZone;
        public String settings;
        public int type;
    }

    public static class DpSetBean {

        public int dpId;
        public int status;
    }
}

/*
 * Holds a result message made of an action string and a nested data object that carries a code.
 * getActionType maps the action text to one of three int constants. Both success checks combine
 * that type with a data code of "0", so one message can satisfy at most one of them.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CPAuthResultBean implements Serializable {
    public static final int ACTION_UNKNOWN = 0;
    public static final int ACTION_BIND = 1;
    public static final int ACTION_UNBIND = 2;
    private String action;
    private CPAuthResultDataBean data;


    /**
     * True only for action "cpAuthResult" with non-null data whose code is "0". Missing data or a
     * null code gives false.
     */
    public boolean isCpAuthSuccess() {
        if (getActionType() == ACTION_BIND && null != data && TextUtils.equals("0", data.getCode())) {
            return true;
        }
        return false;
    }

    public boolean isCpUnbindSuccess() {
        if (getActionType() == ACTION_UNBIND && null != data && TextUtils.equals("0", data.getCode())) {
            return true;
        }
        return false;
    }


    /**
     * A null or unrecognized action yields ACTION_UNKNOWN, because TextUtils.equals accepts nulls
     * without throwing.
     */
    public int getActionType() {
        if (TextUtils.equals("cpAuthResult", action)) {
            return ACTION_BIND;
        } else if (TextUtils.equals("cpUnbindUserDevice", action)) {
            return ACTION_UNBIND;
        }
        return ACTION_UNKNOWN;
    }



    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public CPAuthResultDataBean getData() {
        return data;
    }

    public void setData(CPAuthResultDataBean data) {
        this.data = data;
    }

    @Keep
    public static class CPAuthResultDataBean implements Serializable {
        private String cp;
        /**
         * The code is compared as text, so "0" counts as success in both checks while "00" or null
         * does not.
         */
        private String code;
        private String errMsg;

        public CPAuthResultDataBean() {
        }

        public String getCp() {
            return cp;
        }

        public void setCp(String cp) {
            this.cp = cp;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }
    }

}

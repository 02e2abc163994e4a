package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean;

import java.util.Map;

/**
 * The voice service's answer to a bind-state request: its error part (code "0": bound).
 */
public class TVSOauthBean {
    private Map<String, Object> error;

    public Map<String, Object> getError() {
        return error;
    }

    public void setError(Map<String, Object> error) {
        this.error = error;
    }
}

package com.tuya.smart.framework.config;

import com.tuya.smart.api.model.ApiModel;

/**
 * Event listener entry; thread=true keeps invocation off the main thread.
 */
public class EventModule extends ApiModel {
    public String name;  // class name
    public boolean thread;  // if run on thread
}

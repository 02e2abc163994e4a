/*
 * Receives the template engine's monitoring events; the empty method body discards every one.
 */
package com.tuya.smart.mistbase.config;

import com.tuya.smart.litho.mist.api.Config;

import java.util.Map;

public class TemplateMonitor implements Config.Monitor {
    @Override
    public void monitor(String type, String monitor, Object object, Map data, String... messages) {
    }

}

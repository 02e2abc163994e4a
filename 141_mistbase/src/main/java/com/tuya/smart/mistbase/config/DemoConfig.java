/*
 * Configures the template engine with this package's client-info, resource and monitor providers,
 * no logger, and debug always on.
 */
package com.tuya.smart.mistbase.config;

import com.tuya.smart.litho.mist.api.Config;

public class DemoConfig extends Config {

    @Override
    public void create() {
        clientInfoProvider = new TemplateClientInfoProvider();
        resProvider = new TemplateResProvider();
        monitor = new TemplateMonitor();
        logger = null;
    }

    @Override
    public boolean isDebug() {
        return true;
    }
}

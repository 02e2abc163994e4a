/*
 * Plugin holder for the home module: it declares dependencies on six other plugin interfaces and
 * registers one TuyaHomePlugin as the ITuyaHomePlugin service. Its execute and initApplication
 * hooks are empty.
 */
package com.tuya.sdk.home;

import android.app.Application;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.api.ITuyaPersonalCenterPlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;

public class HomePlugin extends PluginManager.HolderPlugin {

        /**
         * Static, so every HomePlugin instance registers the same TuyaHomePlugin object, and that
         * object exists once the class is loaded.
         */
        private final static TuyaHomePlugin tuyaHomePlugin = new TuyaHomePlugin();

        @Override
        protected void dependency() {
                dependsOn(ITuyaUserPlugin.class);
                dependsOn(ITuyaDevicePlugin.class);
                dependsOn(ITuyaGroupPlugin.class);
                dependsOn(ITuyaMqttPlugin.class);
                dependsOn(ITuyaBlueMeshPlugin.class);
                dependsOn(ITuyaPersonalCenterPlugin.class);
        }

        @Override
        protected void configure() {
                // Registers the shared static instance, so repeated configure calls hand out the
                // same TuyaHomePlugin each time.
                registerService(ITuyaHomePlugin.class, tuyaHomePlugin);
        }

        @Override
        protected void execute() {

        }

        @Override
        public void initApplication(Application sAppContext) {

        }
}

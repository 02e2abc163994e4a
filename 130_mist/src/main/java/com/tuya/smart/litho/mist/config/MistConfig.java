package com.tuya.smart.litho.mist.config;

import com.tuya.smart.mistbase.config.DemoConfig;

/**
 * The config the app starts the template engine with: the providers of 141's DemoConfig (templates
 * from the dev-tools folder or the assets, images from the app's drawables).
 */
public class MistConfig extends DemoConfig {
}

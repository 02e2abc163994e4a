package com.tuya.smart.wrapper.api;

import com.tuya.smart.api.logger.DefaultLogger;

/**
 * The logger TuyaWrapper installs at start: the framework's android.util.Log writer.
 */
public class SmartLogger extends DefaultLogger {
}

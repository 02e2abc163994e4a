package com.tuya.smart.camera.base.utils;

/**
 * The camera panels' name for the panel SDK's Fresco set-up (150's FrescoManager.initFresco).
 */
public class FrescoManager extends com.tuya.smart.panel.base.utils.FrescoManager {
}

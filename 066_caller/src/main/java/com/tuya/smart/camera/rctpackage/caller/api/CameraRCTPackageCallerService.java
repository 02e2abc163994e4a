package com.tuya.smart.camera.rctpackage.caller.api;

import com.facebook.react.ReactPackage;
import com.tuya.smart.api.service.MicroService;

/**
 * Hands the RN panel host the camera plug-ins (bizType "camera" of x_platform_config.json) as one
 * ReactPackage.
 */
public abstract class CameraRCTPackageCallerService extends MicroService {

    public abstract ReactPackage createCameraRCTPackage();

    /** Whether the device is a camera (its panel is the camera RN panel). */
    public abstract boolean isIPCCategory(String devId);
}

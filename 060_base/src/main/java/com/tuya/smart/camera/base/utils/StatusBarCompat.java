package com.tuya.smart.camera.base.utils;

/**
 * Adds nothing. It only makes the video module's StatusBarCompat available under this package.
 */
public class StatusBarCompat extends com.tuya.smart.video.utils.StatusBarCompat {
}

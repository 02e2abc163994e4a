/*
 * The annotation is dropped at compile time (SOURCE retention). Its constants are 0 for
 * NOT_ALL_DEVICES and 1 for ALL_DEVICES.
 */
package com.tuya.smart.home.sdk.anntation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PanelType {
    int NOT_ALL_DEVICES = 0;
    int ALL_DEVICES = 1;
}

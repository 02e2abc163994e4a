package com.tuya.smart.camera.utils.annotaion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 是否由于 构建内使用
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BuildForOpen {
}

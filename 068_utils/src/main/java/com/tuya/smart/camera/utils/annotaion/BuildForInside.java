package com.tuya.smart.camera.utils.annotaion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 是否由于 构建 内部使用
 * 例如 DEBUG 内容
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BuildForInside {
}

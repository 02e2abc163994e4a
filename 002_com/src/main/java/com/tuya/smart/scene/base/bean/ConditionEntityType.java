/*
 * Defines the integer codes for the kinds of condition a scene can start from, such as a device, a
 * timer, weather or geofencing. Android lint checks them through IntDef at build time only, since
 * retention is SOURCE.
 */
package com.tuya.smart.scene.base.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The codes are not contiguous (1, 3, 6, 7, 9, 10, 11, 13, 16, 99), so a value cannot be checked
 * against a range; only membership in this list counts as valid.
 */
@IntDef({ConditionEntityType.ENTITY_TYPE_MAUNAL,
        ConditionEntityType.ENTITY_TYPE_GEO_FENCING,
        ConditionEntityType.ENTITY_TYPE_PIR,
        ConditionEntityType.ENTITY_TYPE_TIMER,
        ConditionEntityType.ENTITY_TYPE_WEATHER,
        ConditionEntityType.ENTITY_TYPE_WEATHER_SUNSETRISE,
        ConditionEntityType.ENTITY_TYPE_DEVICE,
        ConditionEntityType.ENTITY_TYPE_FACE_DETECT,
        ConditionEntityType.ENTITY_TYPE_DOOR_RECOGNITION,
        ConditionEntityType.ENTITY_TYPE_WITH_TIME})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface ConditionEntityType {
    //手动
    int ENTITY_TYPE_MAUNAL = 99;
    //地理围栏
    int ENTITY_TYPE_GEO_FENCING = 10;
    //人体感应
    int ENTITY_TYPE_PIR = 7;
    //定时任务
    int ENTITY_TYPE_TIMER = 6;
    //天气变化
    int ENTITY_TYPE_WEATHER = 3;
    //天气日出日落
    int ENTITY_TYPE_WEATHER_SUNSETRISE = 16;
    //设备
    int ENTITY_TYPE_DEVICE = 1;
    //人脸识别
    int ENTITY_TYPE_FACE_DETECT = 9;
    //门锁临门
    int ENTITY_TYPE_DOOR_RECOGNITION = 11;

    //时间设备
    int ENTITY_TYPE_WITH_TIME = 13;
}

package com.tuya.smart.family.base.constant;

/**
 * The ways an invitation can be shared (ShareToolHelper's channel list).
 */
public enum ShareType {
    TYPE_QQ,
    TYPE_WX,
    TYPE_SMS,
    TYPE_COPY,
    TYPE_EMAIL,
    TYPE_MORE,
    TYPE_APP
}

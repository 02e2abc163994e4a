// Stand-in for the cloud SDK's push type: the kinds of push a user can switch on or off one by one.
package com.tuya.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM, PUSH_FAMILY, PUSH_NOTIFY, PUSH_MARKETING
}

// Stand-in for the push SDK's alarm message bean: a device alarm delivered by push.
package com.tuya.smart.android.push.bean;

public class PushAlarmBean {
}

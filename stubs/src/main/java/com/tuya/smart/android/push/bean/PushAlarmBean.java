// Stand-in: TODO
package com.tuya.smart.android.push.bean;

public class PushAlarmBean {
}

// Stand-in for the cloud SDK's push alarm bean (no member of it is called yet).
package com.tuya.smart.android.push.bean;

import java.io.Serializable;

public class PushAlarmBean implements Serializable {
}

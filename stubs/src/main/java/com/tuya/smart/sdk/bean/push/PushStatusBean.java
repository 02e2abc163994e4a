// Stand-in for the cloud SDK's push status bean (no member of it is called yet).
package com.tuya.smart.sdk.bean.push;

import java.io.Serializable;

public class PushStatusBean implements Serializable {
}

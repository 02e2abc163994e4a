// Stand-in for the cloud SDK's received-share detail (no member of it is called yet).
package com.tuya.smart.home.sdk.bean;

import java.io.Serializable;

public class ShareReceivedUserDetailBean implements Serializable {
}

// Stand-in for the cloud SDK's sent-share detail (no member of it is called yet).
package com.tuya.smart.home.sdk.bean;

import java.io.Serializable;

public class ShareSentUserDetailBean implements Serializable {
}

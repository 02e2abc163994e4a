// Stand-in for the cloud SDK's shared-user bean (no member of it is called yet).
package com.tuya.smart.home.sdk.bean;

import java.io.Serializable;

public class SharedUserInfoBean implements Serializable {
}

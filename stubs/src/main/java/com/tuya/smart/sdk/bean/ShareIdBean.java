// Stand-in for the cloud SDK's share id bean (no member of it is called yet).
package com.tuya.smart.sdk.bean;

import java.io.Serializable;

public class ShareIdBean implements Serializable {
}

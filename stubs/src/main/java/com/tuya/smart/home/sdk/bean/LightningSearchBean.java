// Stand-in for the cloud SDK's fast-pairing search result (no member of it is called yet).
package com.tuya.smart.home.sdk.bean;

import java.io.Serializable;

public class LightningSearchBean implements Serializable {
}

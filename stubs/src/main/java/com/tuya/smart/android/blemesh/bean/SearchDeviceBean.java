// Stand-in for the cloud SDK's mesh search result (no member of it is called yet).
package com.tuya.smart.android.blemesh.bean;

import java.io.Serializable;

public class SearchDeviceBean implements Serializable {
}

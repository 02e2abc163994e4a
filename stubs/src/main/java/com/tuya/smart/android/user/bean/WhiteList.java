// Stand-in for the cloud SDK's feature white list (no member of it is called yet).
package com.tuya.smart.android.user.bean;

import java.io.Serializable;

public class WhiteList implements Serializable {
}

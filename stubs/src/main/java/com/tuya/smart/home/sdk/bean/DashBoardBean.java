// Stand-in for the cloud SDK's dashboard (home environment) bean (no member of it is called yet).
package com.tuya.smart.home.sdk.bean;

import java.io.Serializable;

public class DashBoardBean implements Serializable {
}

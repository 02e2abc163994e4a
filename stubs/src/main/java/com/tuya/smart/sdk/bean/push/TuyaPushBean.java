// Stand-in: TODO
package com.tuya.smart.sdk.bean.push;

public class TuyaPushBean {
}

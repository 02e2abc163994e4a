// Stand-in: TODO
package com.tuya.smart.sdk.bean;

public class ShareIdBean {
}

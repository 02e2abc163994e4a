// Stand-in: TODO
package com.tuya.smart.home.sdk.bean;

public class SharedUserInfoBean {
}

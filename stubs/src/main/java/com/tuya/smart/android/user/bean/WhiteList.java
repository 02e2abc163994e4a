// Stand-in: TODO
package com.tuya.smart.android.user.bean;

public class WhiteList {
}

// Stand-in for the user SDK's white-list answer.
package com.tuya.smart.android.user.bean;

public class WhiteList {
}

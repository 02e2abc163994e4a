// Stand-in for the home SDK's bean: the devices this account shares with another user.
package com.tuya.smart.home.sdk.bean;

public class ShareSentUserDetailBean {
}

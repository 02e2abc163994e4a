// Stand-in for the home SDK's bean: the devices another user shares with this account.
package com.tuya.smart.home.sdk.bean;

public class ShareReceivedUserDetailBean {
}

// Stand-in for the home SDK's bean: a user a home shares devices with, or who shares with this account.
package com.tuya.smart.home.sdk.bean;

public class SharedUserInfoBean {
}

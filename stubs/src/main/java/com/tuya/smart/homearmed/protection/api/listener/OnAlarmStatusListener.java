// Stand-in for the home-security module's listener: told whether a home's security system is alarming (no member is called in the tree).
package com.tuya.smart.homearmed.protection.api.listener;

public interface OnAlarmStatusListener {
}

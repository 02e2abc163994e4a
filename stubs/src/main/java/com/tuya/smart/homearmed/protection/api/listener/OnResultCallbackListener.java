// Stand-in for the home-security module's listener: told whether a home has the home-security entrance (no member is called in the tree).
package com.tuya.smart.homearmed.protection.api.listener;

public interface OnResultCallbackListener {
}

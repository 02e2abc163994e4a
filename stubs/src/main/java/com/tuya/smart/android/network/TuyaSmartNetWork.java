// Stand-in: TODO
package com.tuya.smart.android.network;

public class TuyaSmartNetWork {
}

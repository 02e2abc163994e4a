// Stand-in: TODO
package com.tuya.smart.android.base;

public class TuyaSmartSdk {
}

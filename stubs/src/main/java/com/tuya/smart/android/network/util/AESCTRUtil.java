// Stand-in: TODO
package com.tuya.smart.android.network.util;

public class AESCTRUtil {
}

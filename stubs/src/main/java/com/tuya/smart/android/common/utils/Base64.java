// Stand-in: TODO
package com.tuya.smart.android.common.utils;

public class Base64 {
}

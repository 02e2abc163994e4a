// Stand-in: TODO
package com.tuya.smart.sdk;

public class TuyaSdk {
}

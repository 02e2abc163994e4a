// Stand-in: TODO
package com.tuya.sdk.blelib.connect.request;

public class BleRequest {
}

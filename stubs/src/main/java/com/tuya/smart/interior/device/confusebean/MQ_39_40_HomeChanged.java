// Stand-in: TODO
package com.tuya.smart.interior.device.confusebean;

public class MQ_39_40_HomeChanged {
}

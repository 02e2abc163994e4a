// Stand-in for the cloud SDK's bean of the devices that joined with a pairing token (only a result type here).
package com.tuya.smart.interior.config.bean;

public class ConfigDevResp {
}

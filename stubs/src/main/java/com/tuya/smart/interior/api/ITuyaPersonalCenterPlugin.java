// Stand-in for the cloud SDK's personal-center plugin interface.
package com.tuya.smart.interior.api;

public interface ITuyaPersonalCenterPlugin {
}

// Stand-in for the SDK's geofence plug-in service type (obfuscated name kept).
package com.tuya.smart.common;

public interface oo000ooooo {
}

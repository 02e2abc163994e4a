// Stand-in for the SDK's log plug-in service type (obfuscated name kept).
package com.tuya.smart.common;

public interface oo0oo0o000 {
}

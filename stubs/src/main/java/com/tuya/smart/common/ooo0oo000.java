// Stand-in for the SDK's log core (obfuscated name kept); the log plug-in is built on it.
package com.tuya.smart.common;

public class ooo0oo000 {
}

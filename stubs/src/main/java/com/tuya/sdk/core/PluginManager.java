// Stand-in: TODO
package com.tuya.sdk.core;

public class PluginManager {
}

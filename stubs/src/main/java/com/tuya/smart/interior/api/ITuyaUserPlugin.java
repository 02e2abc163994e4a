// Stand-in: TODO
package com.tuya.smart.interior.api;

public interface ITuyaUserPlugin {
}

// Stand-in: TODO
package com.tuya.smart.interior.home;

public interface ITuyaHomeDataLocalCache {
}

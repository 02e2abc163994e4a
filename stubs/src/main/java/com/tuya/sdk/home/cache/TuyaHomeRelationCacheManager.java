// Stand-in: TODO
package com.tuya.sdk.home.cache;

public class TuyaHomeRelationCacheManager {
}

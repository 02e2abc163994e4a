// Stand-in: TODO
package com.tuya.sdk.home.model;

public class HomeCacheModel {
}

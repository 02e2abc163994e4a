// Stand-in: TODO
package com.tuya.sdk.optimus.lock.bean;

public class LockUserResultBean {
}

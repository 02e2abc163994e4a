// Stand-in: TODO
package com.tuya.smart.sdk.optimus.lock.bean;

public class UpdateUserRequestBean {
}

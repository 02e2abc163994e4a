// Stand-in: TODO
package com.tuya.sdk.optimus.lock;

public class c {
}

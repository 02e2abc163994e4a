// Stand-in: TODO
package com.tuya.smart.android.common.task;

public class TuyaExecutor {
}

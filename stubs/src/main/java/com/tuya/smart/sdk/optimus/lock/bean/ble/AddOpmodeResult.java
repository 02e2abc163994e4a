// Stand-in for the lock cloud's add-unlock-mode answer.
package com.tuya.smart.sdk.optimus.lock.bean.ble;

public class AddOpmodeResult {
    public long opModeId;
    public String unlockName;
}

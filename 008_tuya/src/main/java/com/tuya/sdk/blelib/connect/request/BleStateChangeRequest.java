/*
 * Waits two seconds after being processed, then tells the worker that the Bluetooth-closed delay
 * has passed and completes the request with code 0.
 */
package com.tuya.sdk.blelib.connect.request;

import android.os.Message;

public class BleStateChangeRequest extends BleRequest {

    private static final int MSG_BLUETOOTH_CLOSED_DELAY = 3;
    /**
     *  true 关闭，false打开
     */
    private boolean isClosed = false;

    public BleStateChangeRequest(boolean isClosed) {
        super(null);
        this.isClosed = isClosed;
    }

    @Override
    public void processRequest() {
        mHandler.sendEmptyMessageDelayed(MSG_BLUETOOTH_CLOSED_DELAY,2000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_BLUETOOTH_CLOSED_DELAY:
                // Clears any other queued copies of this message so the worker callback is not
                // repeated for them.
                mHandler.removeMessages(MSG_BLUETOOTH_CLOSED_DELAY);
                mWorker.onBluetoothClosedDelay();
                onRequestCompleted(0);
                break;
        }
        // Every message, this one included, still goes on to the base class handler.
        return super.handleMessage(msg);
    }
}

// Stand-in for the BLE library's request base: a request runs on a handler and reports completion to its worker.
package com.tuya.sdk.blelib.connect.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class BleRequest implements Handler.Callback {

    /** The connection worker a request reports to. */
    public interface Worker {
        void onBluetoothClosedDelay();
    }

    /** The answer a request gives its caller. */
    public interface Response {
        void onResponse(int code);
    }

    protected final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    protected Worker mWorker;
    protected Response mResponse;

    protected BleRequest(Response response) {
        this.mResponse = response;
    }

    public void setWorker(Worker worker) {
        this.mWorker = worker;
    }

    public abstract void processRequest();

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected void onRequestCompleted(int code) {
        mHandler.removeCallbacksAndMessages(null);
        if (mResponse != null) {
            mResponse.onResponse(code);
        }
    }
}

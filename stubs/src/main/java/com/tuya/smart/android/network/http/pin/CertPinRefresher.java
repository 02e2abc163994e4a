// Stand-in for the network SDK's certificate-pin refresher: only its plain result callback is used.
package com.tuya.smart.android.network.http.pin;

public class CertPinRefresher {
    public interface IResultCallback {
        void onSuccess();

        void onError(String error);
    }
}

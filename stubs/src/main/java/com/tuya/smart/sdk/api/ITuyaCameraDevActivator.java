// Stand-in for the cloud SDK's camera activator: a pairing run for a camera that reads a QR code.
package com.tuya.smart.sdk.api;

public interface ITuyaCameraDevActivator {
    void start();

    void stop();

    void onDestroy();

    /** Makes the QR code text (Wi-Fi name, password and token) the camera reads; it comes back through onQRCodeSuccess. */
    void createQRCode();
}

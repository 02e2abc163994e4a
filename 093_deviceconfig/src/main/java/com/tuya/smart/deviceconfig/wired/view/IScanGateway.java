/*
 * Contract for the scan screen: it reports whether it is running, shows messages and closes.
 */
package com.tuya.smart.deviceconfig.wired.view;

public interface IScanGateway {

    boolean getRunningState();

    void showToast(String msg);

    void finishActivity();
}

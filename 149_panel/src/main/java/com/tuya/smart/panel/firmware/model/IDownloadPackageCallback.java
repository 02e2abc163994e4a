/*
 * Groups a view callback that is told when a download times out.
 */
package com.tuya.smart.panel.firmware.model;

public interface IDownloadPackageCallback {
    interface IDownloadPackageView{

        void onTimeOut();
    }

}

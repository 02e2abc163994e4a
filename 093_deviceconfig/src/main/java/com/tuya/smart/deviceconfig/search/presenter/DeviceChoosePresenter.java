/*
 * Passes a chosen product's pid to an EventReportProtocolImpl it creates itself, which sends the
 * choice report. SearchDevicesPresenter inherits deviceChooseResport.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import com.tuya.smart.deviceconfig.search.interactors.EventReportProtocol;

/**
 * device choose Presenter
 */

public class DeviceChoosePresenter {

    private final EventReportProtocol mEventReportProtocol ;


    public DeviceChoosePresenter(){
        this.mEventReportProtocol = new EventReportProtocolImpl();
    }

    public void deviceChooseResport(String pid){
        mEventReportProtocol.deviceChooseClick(pid);
    }

}

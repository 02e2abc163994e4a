package com.tuya.smart.deviceconfig.search.interactors;

/**
 *
 * Reports device choose events
 */
public interface EventReportProtocol {

    /**
     * device choose report
     */
    void deviceChooseClick(String pid);

}

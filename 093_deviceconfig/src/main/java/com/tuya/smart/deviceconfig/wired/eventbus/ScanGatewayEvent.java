/*
 * Callback contract for receivers of a found-gateway list event.
 */
package com.tuya.smart.deviceconfig.wired.eventbus;

public interface ScanGatewayEvent {

    void onEvent(GatewayListModel model);
}

/*
 * Wraps a list of found gateways in a GatewayListModel and posts it through the inherited
 * EventSender send.
 */
package com.tuya.smart.deviceconfig.wired.eventbus;

import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.syteno.stencil.event.EventSender;

import java.util.List;

public class GatewayDiscoverEventSender extends EventSender {

    public static void onDiscoverZigbeeGW(List<GwInfoBean> list){
        send(new GatewayListModel(list));
    }
}

/*
 * Lets the gateway chooser screen receive the list of gateways to display.
 */
package com.tuya.smart.migration.view;

import com.tuya.smart.migration.bean.GatewayBean;

import java.util.List;

public interface IChooseGatewayView {
    void showRecyclerView(List<GatewayBean> list);

}

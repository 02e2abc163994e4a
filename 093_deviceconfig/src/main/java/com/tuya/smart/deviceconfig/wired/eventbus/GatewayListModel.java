/*
 * Carries one list of gateway beans, set by the constructor or replaced by the setter. The
 * reference is stored as given, so null or a shared list passes through unchanged.
 */
package com.tuya.smart.deviceconfig.wired.eventbus;

import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import java.util.List;

/**
 * The wired gateways found so far.
 */
public class GatewayListModel {
    private List<GwInfoBean> list;

    public List<GwInfoBean> getList() {
        return list;
    }

    public void setList(List<GwInfoBean> list) {
        this.list = list;
    }

    public GatewayListModel(List<GwInfoBean> list) {
        this.list = list;
    }
}

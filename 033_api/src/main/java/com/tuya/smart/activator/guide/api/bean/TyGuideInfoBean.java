/*
 * Wraps one list of TyGuideConfigBean, named activatorLeadList, with plain accessors and a
 * toString.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.util.List;

public class TyGuideInfoBean {
    private List<TyGuideConfigBean> activatorLeadList;

    public List<TyGuideConfigBean> getActivatorLeadList() {
        return activatorLeadList;
    }

    public void setActivatorLeadList(List<TyGuideConfigBean> activatorLeadList) {
        this.activatorLeadList = activatorLeadList;
    }


    /**
     * Concatenation calls the list's own toString; an unset list prints as
     * TyGuideInfoBean{activatorLeadList=null}.
     */
    @Override
    public String toString() {
        return "TyGuideInfoBean{" +
                "activatorLeadList=" + activatorLeadList +
                '}';
    }

}

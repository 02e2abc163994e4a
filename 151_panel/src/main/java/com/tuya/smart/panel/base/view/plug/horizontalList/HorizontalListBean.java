/*
 * A text row bean that also holds ThirdControlBean entries. The list starts empty, so getList
 * returns non-null unless setList was given null.
 */
package com.tuya.smart.panel.base.view.plug.horizontalList;

import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.uispec.list.plug.text.TextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of third-party controls a device supports.
 */
public class HorizontalListBean extends TextBean {
    private List<ThirdControlBean> list = new ArrayList<>();

    public List<ThirdControlBean> getList() {
        return list;
    }

    public void setList(List<ThirdControlBean> list) {
        this.list = list;
    }
}

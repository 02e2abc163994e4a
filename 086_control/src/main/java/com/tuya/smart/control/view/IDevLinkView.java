/*
 * View callbacks for a device link screen: a DevLinkBean list and a header icon URL.
 */
package com.tuya.smart.control.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.control.bean.DevLinkBean;

import java.util.List;

public interface IDevLinkView extends IView {
    void updateData(List<DevLinkBean> list);
    void updateHead(String iconUrl);
}

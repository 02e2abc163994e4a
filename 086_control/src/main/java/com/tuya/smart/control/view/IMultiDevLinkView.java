/*
 * View callbacks that set the current position, replace the DevLinkBean list and refresh a
 * fragment adapter.
 */
package com.tuya.smart.control.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.control.bean.DevLinkBean;

import java.util.List;

public interface IMultiDevLinkView extends IView {
    void currentPosition(int position);
    void updateData(List<DevLinkBean> list);
    void notifyFragmentAdapter();
}

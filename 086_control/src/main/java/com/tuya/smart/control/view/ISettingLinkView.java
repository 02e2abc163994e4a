/*
 * View callbacks that deliver link info and a map of data point names.
 */
package com.tuya.smart.control.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.control.bean.LinkInfoBean;

import java.util.HashMap;

public interface ISettingLinkView extends IView {
    void updateData(LinkInfoBean bean);
    void updateDpNames(HashMap<String,String> dpNameHashMap);
}

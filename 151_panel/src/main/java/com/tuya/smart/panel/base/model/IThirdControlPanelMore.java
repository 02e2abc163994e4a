/*
 * Contract that produces a ThirdControlBean list from a string and an existing ArrayList of those
 * beans.
 */
package com.tuya.smart.panel.base.model;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.ArrayList;
import java.util.List;

public interface IThirdControlPanelMore {
    List<ThirdControlBean> getThirdControlList(String strings, ArrayList<ThirdControlBean> iBzPanelMoreExtensions);
}

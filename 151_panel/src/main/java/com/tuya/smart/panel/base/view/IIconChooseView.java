/*
 * Interface that receives the list of icon grid entries to display.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.ChooseIconGridData;

import java.util.ArrayList;

public interface IIconChooseView {
    void updateIconListView(ArrayList<ChooseIconGridData> iconList);
}

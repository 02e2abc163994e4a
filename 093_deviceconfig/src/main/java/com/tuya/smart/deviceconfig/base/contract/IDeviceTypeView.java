/*
 * Callbacks for a two-level category browser: first-level names, second-level grid entries, a
 * guide bean, error text and closing.
 */
package com.tuya.smart.deviceconfig.base.contract;

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;

import java.util.List;

public interface IDeviceTypeView {
    void showCategoryLevel1(List<String> categoryList);

    void showCategoryLevel2(List<GrideData> dataList);

    void showGuideSecond(TyGuideInfoBean guideSecondBean);

    void getErrMsg(String error);

    void finishActivity();
}

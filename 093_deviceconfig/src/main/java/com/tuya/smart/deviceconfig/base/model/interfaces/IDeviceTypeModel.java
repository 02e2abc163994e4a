/*
 * Declares a device-category model contract. Its query methods load the default, level-two and
 * level-three category data. Its getters read back the loaded level-one and level-two lists, the
 * cable and Wi-Fi gateway entries, and the level-three detail.
 */
package com.tuya.smart.deviceconfig.base.model.interfaces;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;

import java.util.List;

public interface IDeviceTypeModel {

    void queryCategoryDefault();

    void queryCategoryLevel2(String parent_id, int category_level);

    List<CategoryLevelOneBean> getCategoryLevel1Datas();

    List<CategoryLevelTwoBean> getCategoryLevel2Datas();

    CategoryLevelThirdBean getCableGatewayBean();

    CategoryLevelThirdBean getWifiGatewayBean();

    void judgeConfigGuideSecond();

    void queryCategoryLevelThirdDetail(CategoryLevelThirdBean category, int category_level, String homeId);

    CategoryLevelThirdBean getCategoryLevelThirdDetailDatas();
}

/*
 * Fetches the default images for a product id and delivers them as an ArrayList of
 * ProductImageBean; unlike most requests in this package, it does not set the session requirement.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.ProductImageBean;

import java.util.ArrayList;

/**
 * IconChoose业务层数据获取初始化
 */

public class IconChooseBusiness extends Business {

    private static final String iconsApi = "tuya.m.product.default.image.list";

    public void getIconListData(String productId,ResultListener<ArrayList<ProductImageBean>> listener){
        ApiParams apiParams=new ApiParams(iconsApi,"1.0");
        apiParams.putPostData("productId",productId);
        asyncArrayList(apiParams, ProductImageBean.class,listener);
    }
}

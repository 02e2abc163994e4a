/*
 * Pairs the contracts for listing a gateway's child device categories: the model fetches them by
 * product id, and the view displays them or a message.
 */
package com.tuya.smart.deviceconfig.wired.view;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

import java.util.List;

public interface IAddChild {
    interface IAddChildDevView {

        void updateList(List<CategoryLevelThirdBean> list);

        void showToast(String msg);
    }

    interface IAddChildDevModel {

        void requestData(String productId);

        List<CategoryLevelThirdBean> getList();
    }
}

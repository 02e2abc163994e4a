/*
 * Callback that receives either a list of DashBoardBean results or a failure code with its error
 * text.
 */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.DashBoardBean;

import java.util.ArrayList;

public interface IGetHomeWetherCallBack {
    void onSuccess(ArrayList<DashBoardBean> bean);

    void onFailure(String code, String error);
}

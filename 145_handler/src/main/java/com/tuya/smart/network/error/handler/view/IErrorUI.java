/*
 * Contract for an error view: show builds and displays the view for a tip and reports whether it
 * appeared, while dismiss closes it.
 */
package com.tuya.smart.network.error.handler.view;

import android.content.Context;

import com.tuya.smart.network.error.handler.bean.ErrorTipBean;

public interface IErrorUI {
    /**
     * 展示具体错误视图
     *
     * @param tipBean     错误描述信息
     */
    boolean show(Context context, ErrorTipBean tipBean);

    /**
     * 关闭错误视图
     */
    void dismiss();
}

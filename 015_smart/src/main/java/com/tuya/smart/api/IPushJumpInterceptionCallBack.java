package com.tuya.smart.api;

import com.tuya.smart.api.bean.PushBean;

/**
 * Asked before the push center opens a push message's page; true keeps the push center from opening it.
 */
public interface IPushJumpInterceptionCallBack {
    boolean intercept(PushBean bean);
}

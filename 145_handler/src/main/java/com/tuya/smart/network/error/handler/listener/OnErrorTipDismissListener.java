/*
 * Callback run once an error tip has been closed.
 */
package com.tuya.smart.network.error.handler.listener;

/**
 * 错误提示关闭监听
 */
public interface OnErrorTipDismissListener {
    void onDismiss();
}

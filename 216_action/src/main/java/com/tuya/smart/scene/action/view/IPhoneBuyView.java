/*
 * View contract with a single success callback.
 */
package com.tuya.smart.scene.action.view;

public  interface IPhoneBuyView {

    /**
     * 发送成功回调
     */
    void showSuc();

}

/*
 * Returns 3 for any input, including null, and ignores cancel.
 */
package com.tuya.smart.panelcaller.check;

public class EmptyClickDeal extends BaseClickDeal<Object> {
    @Override
    public int onDeal(Object data) {
        return 3;
    }

    @Override
    public void onCancel() {

    }
}

/*
 * Callback interface that receives a toolbar visibility flag from the family service.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyUpdateToolBarObserver {
    void onToolbarUpdate(boolean isVisibility);
}

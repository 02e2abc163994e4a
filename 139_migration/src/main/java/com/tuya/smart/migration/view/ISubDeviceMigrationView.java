/*
 * Screen contract that SubDeviceMigrationPresenter drives: reveals the gateway-list button and
 * fills in the target code.
 */
package com.tuya.smart.migration.view;

public interface ISubDeviceMigrationView {
    void showGetDeviceListButton();

    void setTargetCode(String targetCode);
}

/*
 * Callbacks reporting whether saving an address succeeded or failed with a code and message.
 */
package com.tuya.smart.family.view;

public interface IMapView {

    void saveAddressSuc();
    void saveAddressFail(String code, String msg);
}

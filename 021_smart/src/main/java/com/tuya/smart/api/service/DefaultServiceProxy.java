/*
 * Lets a service proxy be handed a default service instance of type T.
 */
package com.tuya.smart.api.service;

public interface DefaultServiceProxy<T extends MicroService> {

    void setDefaultService(T service);
}

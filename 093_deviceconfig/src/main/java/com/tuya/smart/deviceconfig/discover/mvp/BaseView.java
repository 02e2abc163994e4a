/*
 * A view receives the presenter that drives it through setPresenter.
 */
package com.tuya.smart.deviceconfig.discover.mvp;

public interface BaseView<T> {

    void setPresenter(T t);

}

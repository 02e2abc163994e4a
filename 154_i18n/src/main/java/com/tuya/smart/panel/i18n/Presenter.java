/*
 * Presenter contract: attach binds a view, and detach releases it when that view is destroyed.
 */
package com.tuya.smart.panel.i18n;

public interface Presenter<V extends BaseView> {
    void attach(V view);
    void detach();
}

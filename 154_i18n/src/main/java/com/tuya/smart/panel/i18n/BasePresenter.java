package com.tuya.smart.panel.i18n;

/**
 * A presenter holding its view between attach and detach.
 */
public class BasePresenter<V extends BaseView> implements Presenter<V> {
    protected V view;

    @Override
    public void attach(V view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }
}

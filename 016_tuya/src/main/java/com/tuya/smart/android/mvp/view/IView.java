package com.tuya.smart.android.mvp.view;

/**
 * The MVP views the presenters talk to: loading, toasts and closing their screen.
 */
public interface IView {

    void showLoading();

    void showLoading(int resId);

    void hideLoading();

    void showToast(String text);

    void showToast(int resId);

    void finishActivity();
}

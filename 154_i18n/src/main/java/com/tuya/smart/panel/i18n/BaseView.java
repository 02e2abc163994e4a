package com.tuya.smart.panel.i18n;

import android.content.Context;

/**
 * A screen a presenter drives: its context and its toasts.
 */
public interface BaseView {
    Context getContext();

    void showToast(int msgRes);

    void showToast(String msg);
}

/*
 * Contract for a view that receives a presenter of type T and inflates its own Android view.
 */
package com.tuya.smart.uikit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public interface BaseUiView<T> extends BaseView {

    void setPresenter(T presenter);

    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot);
}

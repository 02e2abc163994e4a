/*
 * A fragment base whose context and layout inflater come from its own stored context when that
 * field is non-null, and otherwise fall back to the framework fragment's defaults.
 */
package com.tuya.smart.api.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.tuya.smart.api.base.BaseFrameworkFragment;

public class BaseTabFragment extends BaseFrameworkFragment {
    private Context fragmentContext = null;


    @Override
    public Context getContext() {
        return fragmentContext == null ? super.getContext() : fragmentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // LayoutInflater.from uses the same context that getContext returns, so inflated views
        // match it.
        return fragmentContext == null ? super.onGetLayoutInflater(savedInstanceState) : LayoutInflater.from(fragmentContext);
    }
}

package com.syteno.stencil.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * The device list of one room page: it takes the room's devices and reports what changed.
 */
public interface IDevListAdapter<T> {

    void setData(List<T> list);

    void setPresenter(BasePresenter presenter);

    DiffUtil.DiffResult calcDiffResult(List<T> oldData, List<T> newData);
}

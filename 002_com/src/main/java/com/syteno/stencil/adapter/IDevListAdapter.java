package com.syteno.stencil.adapter;

import java.util.List;

/**
 * A device list adapter that is handed the devices it shows.
 */
public interface IDevListAdapter<T> {
    void setData(List<T> list);
}

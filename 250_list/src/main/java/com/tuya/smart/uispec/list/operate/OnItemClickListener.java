/*
 * Callback that receives the item of a clicked row.
 */
package com.tuya.smart.uispec.list.operate;

public interface OnItemClickListener<T> {
    void onItemClick(T t);
}

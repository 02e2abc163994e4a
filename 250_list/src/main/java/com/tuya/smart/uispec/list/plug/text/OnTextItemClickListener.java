/*
 * Click callback for text rows, handed the row's TextBean.
 */
package com.tuya.smart.uispec.list.plug.text;

import com.tuya.smart.uispec.list.operate.OnItemClickListener;

public interface OnTextItemClickListener extends OnItemClickListener<TextBean> {
}

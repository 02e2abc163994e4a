/*
 * Click support that a delegate can hold: it takes the row click listener and returns the operator
 * that binds it to rows.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;

public interface IClickAble {

    void setOnTextItemClickListener(OnTextItemClickListener listener);

    IOperator generateOperator();
}

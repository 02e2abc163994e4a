package com.tuya.smart.uispec.list.operate;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description :Support operators are defined, such as click operation
 */
public interface IOperator<V extends RecyclerView.ViewHolder> {

    /**
     * Attaches behaviour, such as click handling, to a holder on every bind.
     */
    void listenerBind(V view);
}

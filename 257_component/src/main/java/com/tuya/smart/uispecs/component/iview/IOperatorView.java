/*
 * Contract for a view that offers a small list of string options, keeps a selected index and
 * reports each selection by position.
 */
package com.tuya.smart.uispecs.component.iview;

import java.util.List;

public interface IOperatorView {

    void setOnSelectListener(OnSelectListener onSelectListener);

    void setOperators(List<String> operatos);

    int getCurrentPosition();

    void setCurrentPosition(int pos);

    interface OnSelectListener {
        void onSelect(int position);
    }

}

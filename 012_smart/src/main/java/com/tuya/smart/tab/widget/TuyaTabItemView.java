/*
 * Deprecated alias of MixedTabItemView; each constructor passes its arguments straight to the
 * matching parent constructor and adds no behavior.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;

/**
 * @deprecated please use {@link MixedTabItemView}
 */
@Deprecated
public class TuyaTabItemView extends MixedTabItemView {
    public TuyaTabItemView(Context context) {
        super(context);
    }

    public TuyaTabItemView(Context context, String type) {
        super(context, type);
    }
}

package com.tuya.smart.api.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A tab supplies its content fragment and builds its indicator view from the given context.
 */
public interface ITabGetter {
    Fragment getFragment();

    View getIndicatorView(final Context ctx);

}

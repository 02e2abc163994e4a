/*
 * Supplies a tab's content fragment and builds its indicator view from a given context.
 */
package com.tuya.smart.api.tab;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;

public interface ITabGetter {
    Fragment getFragment();

    View getIndicatorView(final Context ctx);

}

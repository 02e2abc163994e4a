/*
 * Contract for a tab that supplies its page fragment and builds an indicator view from a context.
 */
package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface ITabGetter {

    Fragment getFragment();

    View getIndicatorView(Context context);

}

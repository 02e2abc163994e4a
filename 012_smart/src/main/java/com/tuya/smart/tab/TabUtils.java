/*
 * Builds two-state tab icons as a StateListDrawable that shows the selected drawable while the
 * view is selected and the normal drawable otherwise, from either resource ids or ready drawables.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.appcompat.content.res.AppCompatResources;

public class TabUtils {

    public static StateListDrawable makeTabDrawable(Context context, int resNormal, int resSelected) {
        StateListDrawable tabIcon = new StateListDrawable();
        tabIcon.addState(new int[]{android.R.attr.state_selected}, AppCompatResources.getDrawable(context, resSelected));
        // The empty state set matches every state, so it has to come after the selected entry;
        // StateListDrawable uses the first entry that matches, and adding this one first would
        // always show the normal icon.
        tabIcon.addState(new int[]{}, AppCompatResources.getDrawable(context,resNormal));
        return tabIcon;
    }

    public static StateListDrawable makeTabDrawable(Context context, Drawable normal, Drawable selected) {
        StateListDrawable tabIcon = new StateListDrawable();
        tabIcon.addState(new int[]{android.R.attr.state_selected}, selected);
        tabIcon.addState(new int[]{}, normal);
        return tabIcon;
    }

}

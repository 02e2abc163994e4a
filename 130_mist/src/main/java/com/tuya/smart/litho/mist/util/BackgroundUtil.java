/*
 * Turns lists of state entries, each a state set with a colour or a drawable, into a
 * ColorStateList or a StateListDrawable. Callers look up each style key's state set in
 * STATE_IDS_MAP, pair it with its value as a StateInfo and pass the list to one of the two
 * builders. Both builders put the entry with an empty state set after all the others, because
 * Android picks the first entry whose states match and an empty set matches any view.
 */
package com.tuya.smart.litho.mist.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds state lists (colours or drawables per view state) from template styles, whose keys name
 * the states.
 */
public class BackgroundUtil {

    /**
     * Maps a style key to its state set. A negative attribute, as for "disabled", means the state
     * must be absent; "highlighted" and "pressed" give the same set.
     */
    public static final Map<String, int[]> STATE_IDS_MAP = new HashMap<String, int[]>() {
        {
            put("normal", new int[0]);
            put("highlighted", new int[]{android.R.attr.state_pressed});
            put("pressed", new int[]{android.R.attr.state_pressed});
            put("selected", new int[]{android.R.attr.state_selected});
            put("checked", new int[]{android.R.attr.state_checked});
            put("focused", new int[]{android.R.attr.state_focused});
            put("disabled", new int[]{-android.R.attr.state_enabled});
        }
    };

    /**
     * A state set and its colour (an Integer) or drawable.
     */
    public static class StateInfo {
        public final int[] states;
        public final Object value;

        public StateInfo(int[] states, Object value) {
            this.states = states;
            this.value = value;
        }
    }

    /**
     * The state of an empty state set matches every view state, so it goes last.
     */
    public static ColorStateList createColorStateList(List<StateInfo> list) {
        int[][] states = new int[list.size()][];
        int[] colors = new int[list.size()];
        int head = 0;
        int tail = list.size() - 1;
        for (StateInfo info : list) {
            // Entries with states fill from the front and empty sets fill from the back. For
            // [normal, pressed, selected], pressed lands at 0, selected at 1 and normal at 2.
            int i = info.states.length == 0 ? tail-- : head++;
            states[i] = info.states;
            // A value that is not an Integer becomes 0, which is fully transparent.
            colors[i] = info.value instanceof Integer ? (Integer) info.value : 0;
        }
        return new ColorStateList(states, colors);
    }

    /**
     * Colours become rounded shapes with the given corner radii (eight values, as
     * GradientDrawable takes them). The base states are added to every entry's states.
     */
    public static Drawable createStateListDrawable(Context context, int[] baseStates, List<StateInfo> list,
                                                   float[] radii, int strokeWidth, int strokeColor) {
        StateListDrawable drawable = new StateListDrawable();
        StateInfo fallback = null;
        for (StateInfo info : list) {
            if (info.states.length == 0) {
                // If several entries have an empty set, only the last one is kept.
                fallback = info;
            } else {
                // The entry's states follow the base states, so with base {state_enabled} a
                // pressed entry matches only when both states are set.
                drawable.addState(merge(baseStates, info.states), toDrawable(info.value, radii, strokeWidth, strokeColor));
            }
        }
        if (fallback != null) {
            drawable.addState(baseStates, toDrawable(fallback.value, radii, strokeWidth, strokeColor));
        }
        return drawable;
    }

    private static int[] merge(int[] a, int[] b) {
        int[] merged = new int[a.length + b.length];
        System.arraycopy(a, 0, merged, 0, a.length);
        System.arraycopy(b, 0, merged, a.length, b.length);
        return merged;
    }

    private static Drawable toDrawable(Object value, float[] radii, int strokeWidth, int strokeColor) {
        if (value instanceof Drawable) {
            // A drawable is used as given, without the radii or the stroke.
            return (Drawable) value;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(value instanceof Integer ? (Integer) value : 0);
        shape.setCornerRadii(radii);
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        return shape;
    }
}

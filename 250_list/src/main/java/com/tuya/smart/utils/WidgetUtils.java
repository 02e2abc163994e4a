package com.tuya.smart.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.uispec.list.R;

/**
 * Fills the "nothing here" tip of a list.
 */
public final class WidgetUtils {

    private WidgetUtils() {
    }

    /**
     * Fills the text of the page's "nothing here" tip (the view list_background_tip under the page).
     */
    public static void checkNoneContentLayout(Context context, View pageView, String text) {
        if (pageView == null) {
            return;
        }
        View tipView = pageView.findViewById(R.id.list_background_tip);
        TextView textView = tipView == null ? null : findFirst(tipView, TextView.class);
        if (textView != null) {
            textView.setText(text);
        }
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

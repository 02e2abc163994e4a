package com.tuya.smart.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.uispec.list.R;

/**
 * Fills the "nothing here" tip of a list: the picture the theme names (attr) and a text.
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

    /**
     * The tip view holds an ImageView and a TextView; the picture comes from the theme attribute
     * when the theme defines it.
     */
    public static void checkNoneContentLayout(Context context, View tipView, int attrRes, String text) {
        if (tipView == null) {
            return;
        }
        TextView textView = findFirst(tipView, TextView.class);
        if (textView != null) {
            textView.setText(text);
        }
        ImageView imageView = findFirst(tipView, ImageView.class);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attrRes});
        int image = a.getResourceId(0, 0);
        a.recycle();
        if (imageView != null && image != 0) {
            imageView.setImageResource(image);
        }
    }

    /** The screen's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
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

/*
 * Contract for one tab item's view: an icon and a title that can each take a normal and an
 * activated look, set from resources, drawables or colors, plus a red point view that can be shown
 * or hidden.
 */
package com.tuya.smart.api.tab.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ITabItemUi {
    void setContext(Context context);

    void setIconImageResource(int resId);

    void setIconDrawable(Drawable drawable);

    /**
     * Two-argument overloads pair the look used while the item is not activated with the one used
     * while it is.
     */
    void setIconDrawable(Drawable normal, Drawable activated);

    void setIconDrawable(int normalId, int activatedId);

    void setIconColorFilter(int normalColor, int activatedColor);

    void setTitle(String content);

    void setTitle(int resId);

    void setTitleColor(int normal, int activated);

    void setTitleColor(ColorStateList colorStateList);

    TextView getTitleView();

    ImageView getIconView();

    View getRedPointView();

    void setRedPointViewVisible(boolean visible);

    View getContentView();
}

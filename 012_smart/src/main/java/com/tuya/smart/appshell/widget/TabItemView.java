/*
 * Builds one tab bar item by inflating its layout into this LinearLayout and exposes the icon,
 * title and red point through ITabItemUi. The two-colour setters turn each pair into a
 * ColorStateList keyed on the selected state. Callers therefore only toggle setSelected on the
 * item, which passes the state down to its children, and the colours follow.
 */
package com.tuya.smart.appshell.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.ImageViewCompat;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.appshell.R;
import com.tuya.smart.tab.TabUtils;

/**
 * One item of the tab bar: an icon over a title, with a red point for news. The selected state
 * of the item picks the activated icon and colours.
 */
public class TabItemView extends LinearLayout implements ITabItemUi {

    private final ImageView iconView;
    private final TextView titleView;
    private final View redPointView;

    public TabItemView(Context context) {
        super(context);
        // attachToRoot puts the layout's children directly under this item, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.appshell_tab_item, this, true);
        setOrientation(VERTICAL);
        iconView = findViewById(R.id.iv_tab_icon);
        titleView = findViewById(R.id.tv_tab_title);
        redPointView = findViewById(R.id.v_tab_red_point);
    }

    /**
     * Left empty: the item keeps the context it was created with.
     */
    @Override
    public void setContext(Context context) {
    }

    @Override
    public void setIconImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    @Override
    public void setIconDrawable(Drawable normal, Drawable activated) {
        iconView.setImageDrawable(TabUtils.makeTabDrawable(getContext(), normal, activated));
    }

    @Override
    public void setIconDrawable(int normalId, int activatedId) {
        // Both ids are resolved through AppCompatResources, so vector drawables also load on older
        // platforms, before they reach the two-drawable overload.
        setIconDrawable(AppCompatResources.getDrawable(getContext(), normalId),
                AppCompatResources.getDrawable(getContext(), activatedId));
    }

    @Override
    public void setIconColorFilter(int normalColor, int activatedColor) {
        ImageViewCompat.setImageTintList(iconView, stateColors(normalColor, activatedColor));
    }

    @Override
    public void setTitle(String content) {
        titleView.setText(content);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void setTitleColor(int normal, int activated) {
        titleView.setTextColor(stateColors(normal, activated));
    }

    @Override
    public void setTitleColor(ColorStateList colorStateList) {
        titleView.setTextColor(colorStateList);
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public View getRedPointView() {
        return redPointView;
    }

    @Override
    public void setRedPointViewVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden point takes no room in the layout.
        redPointView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public View getContentView() {
        return this;
    }

    /**
     * State sets are matched in order and the first hit wins, so the selected entry must come
     * before the empty set, which matches everything: a selected item gets the activated colour
     * and any other gets normal.
     */
    private static ColorStateList stateColors(int normal, int activated) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{activated, normal});
    }
}

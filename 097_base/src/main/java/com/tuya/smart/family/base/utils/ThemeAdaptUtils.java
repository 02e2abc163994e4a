/*
 * Creates theme-aware drawables for family screens from TyTheme colors: a default avatar chosen by
 * background darkness, round checkbox states, add icons and a join-button selector. Checked and
 * add icons share createIconLayerDrawable, which stacks a white-tinted icon over a 22dp colored
 * circle; the unchecked state is a 22dp outlined ring. Sizes go through SizeUtils.dp2px, so they
 * scale with screen density.
 */
package com.tuya.smart.family.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.family.base.R;
import com.tuya.smart.theme.TyTheme;

/**
 * 确保 TyTheme 初始化后使用
 */
public class ThemeAdaptUtils {

    public static void adaptDefaultAvatar(Context context, SimpleDraweeView avatarView) {
        // Picks the dark avatar variant when TyTheme reports the B6 color as dark.
        if (TyTheme.INSTANCE.isDarkColor(TyTheme.INSTANCE.getB6())) {
            avatarView.setActualImageResource(R.drawable.personal_user_icon_default_dark);
        } else {
            avatarView.setActualImageResource(R.drawable.personal_user_icon_default);
        }
    }

    public static void adaptCheckBox(ImageView checkBoxImageView, boolean isCheck) {
        // Builds a fresh drawable on each call, so toggling replaces the image rather than
        // switching a drawable state.
        checkBoxImageView.setImageDrawable(isCheck
                ? createCheckedDrawable(checkBoxImageView.getContext())
                : createUncheckedDrawable());
    }

    public static Drawable createUncheckedDrawable() {
        GradientDrawable gd = new GradientDrawable();
        // A 12dp radius exceeds half the 22dp size, so the corners meet and the outline renders as
        // a circle.
        gd.setCornerRadius(SizeUtils.dp2px(12));
        gd.setSize(SizeUtils.dp2px(22), SizeUtils.dp2px(22));
        gd.setStroke(SizeUtils.dp2px(1), TyTheme.INSTANCE.B6().getN7());
        return gd;
    }

    public static Drawable createCheckedDrawable(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_tick_icon, true);
    }

    public static Drawable createEditableAddIcon(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_add_icon, false);
    }

    public static Drawable createNormalAddIconDrawable(Context context){
        return createIconLayerDrawable(context, R.drawable.family_add_icon, true);
    }

    public static Drawable createIconLayerDrawable(Context context, @DrawableRes int iconResId, boolean colorBg) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.OVAL);
        bgDrawable.setSize(SizeUtils.dp2px(22), SizeUtils.dp2px(22));
        bgDrawable.setCornerRadius(SizeUtils.dp2px(11));
        // colorBg true gives the M1 fill, as for the tick and normal add icon; false gives M3, as
        // for the editable add icon.
        bgDrawable.setColor(colorBg ? TyTheme.INSTANCE.getM1() : TyTheme.INSTANCE.getM3());
        Drawable icDrawable = ContextCompat.getDrawable(context, iconResId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The white tint applies only on API 21 and up; older devices keep the icon's own
            // colors.
            icDrawable.setTint(0xFFFFFFFF);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, icDrawable});
        int iconMargin = SizeUtils.dp2px(5);
        // Layer 1 is the icon; a 5dp inset on each side leaves it 12dp square inside the 22dp
        // circle (22 − 5 − 5).
        layerDrawable.setLayerInset(1, iconMargin, iconMargin, iconMargin, iconMargin);
        return layerDrawable;
    }

    public static Drawable createJoinButtonSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawableNormal = ContextCompat.getDrawable(context, R.drawable.ic_family_invite_code_confirm_d);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableNormal.setTint(ContextCompat.getColor(context, R.color.ty_theme_color_b3_n7));
        }
        Drawable drawableEnable = ContextCompat.getDrawable(context, R.drawable.family_invite_code_confirm_highlight);
        // The enabled state is added first because StateListDrawable uses the first matching
        // entry; the negated entry covers the disabled case.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, drawableEnable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawableNormal);
        return stateListDrawable;
    }

}

/*
 * Builds and shows themed Android toasts: a text-only kind and a kind with an optional icon, each
 * inflated from a layout, given a tinted background drawable and text colored from
 * TyTheme.INSTANCE.B1(). makeToast and both show overloads go through makeSimpleToast, which
 * creates the toast on the application context and swaps in the inflated view. makeViewToast wraps
 * a view the caller supplies instead. Every toast made here is passed to ToastNougat.hook before
 * it is configured. The showIcon overloads all end in the four-argument version, which places the
 * toast relative to the display height.
 */
package com.tuya.smart.uispecs.component.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.uispecs.component.util.DrawableUtils;
import com.tuya.smart.utils.DensityUtil;

@SuppressLint("ToastUseError")
public class TYToast {

    /**
     * Returns the toast unshown so the caller decides when to show it; the gravity and offsets
     * replace the default placement.
     */
    public static Toast makeToast(Context context, String tips, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = makeSimpleToast(context, tips, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }

    public static Toast makeViewToast(Context context, View toastView, int duration, int gravity, int xOffset, int yOffset) {
        // A null view gives null rather than a toast, so callers must check the result before
        // calling show.
        if (toastView == null) return null;

        Toast toast = new Toast(context.getApplicationContext());
        ToastNougat.hook(toast);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setView(toastView);
        return toast;
    }

    public static void show(Context context, String tips){
        show(context, tips, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String tips, int duration) {

        Toast toast = makeSimpleToast(context, tips, duration);
        toast.show();
    }

    /**
     * The icon supplies its drawable id; a null icon throws here when getResId is called.
     */
    public static void showIcon(Context context, String message, ToastIcon icon) {
        showIcon(context, message, icon.getResId(), Toast.LENGTH_SHORT);
    }

    public static void showIcon(Context context, String message, @DrawableRes int resId) {
        showIcon(context, message, resId, Toast.LENGTH_SHORT);
    }

    public static void showIcon(Context context, String message, @DrawableRes int resId, int duration){
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_view_toast, null);
        View parent = view.findViewById(R.id.toast);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.uispecs_toast_theme_bg);
        if (drawable != null) {
            DrawableUtils.tintDrawable(drawable, TyTheme.INSTANCE.B1().getN5());
            parent.setBackground(drawable);
        }

        ImageView imageView = view.findViewById(R.id.iv_icon);
        // A resId of 0 skips both the image and the tint, leaving the image view as the layout
        // defines it.
        if (resId != 0) {
            imageView.setImageResource(resId);
            imageView.setColorFilter(TyTheme.INSTANCE.B1().N5().getN1(), PorterDuff.Mode.SRC_IN);
        }

        TextView textView = view.findViewById(R.id.tv_tip);
        textView.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        textView.setText(message);

        // Unlike the other builders, this uses the passed context rather than the application
        // context.
        Toast toast = new Toast(context);
        ToastNougat.hook(toast);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // If no WindowManager comes back, the toast is built but never shown.
        if (manager != null) {
            int display_height = manager.getDefaultDisplay().getHeight();

            // Top gravity with this y offset puts the toast's top edge 120dp above mid-screen; for
            // example, a 2000px display where dip2px gives 360px yields 1000 - 360 = 640px.
            toast.setGravity(Gravity.TOP, 0, display_height / 2 - DensityUtil.dip2px(context, 120.0F));
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        }

    }

    private static Toast makeSimpleToast(Context context, String tips, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_view_simple_toast, null);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.uispecs_toast_theme_bg);
        if (drawable != null) {
            DrawableUtils.tintDrawable(drawable, TyTheme.INSTANCE.B1().getN5());
            view.setBackground(drawable);
        }

        TextView textView = view.findViewById(R.id.tv_tip);
        textView.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        textView.setText(tips);

        // setView below replaces makeText's default view, so the text the user sees is the one set
        // on textView above.
        Toast toast = Toast.makeText(context.getApplicationContext(), tips, duration);
        ToastNougat.hook(toast);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}

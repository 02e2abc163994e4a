/*
 * Presents a caller-owned WebView as a popup dialog whose size, gravity, dim mask, outside-touch
 * closing and transparency come from a Builder. The caller fills a Builder and calls showPopup,
 * which stores it and shows the fragment. onCreateDialog then reads the Builder to place the
 * WebView and style the window. On dismiss, an optional listener runs and the WebView is detached
 * from its parent, so the same WebView can be put into another container later.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.tuya.smart.jsbridge.R;

/**
 * Shows the WebView supplied through a Builder inside a dialog. mBuilder is set only by showPopup,
 * so showPopup must be called before the dialog is created; one the system recreates (e.g. after
 * rotation) has no Builder and closes.
 */
public class WebViewDialogFragment extends DialogFragment {

    /**
     * Holds the WebView and layout settings for the current popup; it is null when the system
     * recreated the fragment.
     */
    private Builder mBuilder;
    /**
     * Optional extra callback, run from onDismiss before the WebView is detached.
     */
    @Nullable
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mBuilder == null) {
            // Recreated without showPopup: the popup's WebView went with the old page.
            dismissAllowingStateLoss();
            // A plain default dialog is still returned because onCreateDialog must hand back a
            // Dialog, even though this one is already being dismissed.
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.PopupWebDialog);
        WebView webView = mBuilder.getWebView();

        // The sizes are plain layout-params values, so MATCH_PARENT or WRAP_CONTENT work as well
        // as pixels. Width is applied again to the window below; height is applied only here.
        dialog.setContentView(mBuilder.getWebView(), new ViewGroup.LayoutParams(mBuilder.getWidth(), mBuilder.getHeight()));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();

        View decor = window.getDecorView();
        // Zero decor padding lets the WebView reach the window edges instead of sitting inside any
        // padding the decor view has.
        decor.setPadding(0, 0, 0, 0);

        if (mBuilder.isTransparent()) {
            // Transparent popups pair a software layer with transparent WebView and decor
            // backgrounds so what lies behind shows through. Otherwise both backgrounds are white
            // and the WebView uses a hardware layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setBackgroundColor(Color.TRANSPARENT);
            decor.setBackgroundColor(Color.TRANSPARENT);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setBackgroundColor(Color.WHITE);
            decor.setBackgroundColor(Color.WHITE);
        }

        int gravity = Gravity.CENTER;

        // String.valueOf turns a null gravity into the string "null", which matches no case. Null
        // or unknown values such as "left" therefore fall back to CENTER instead of throwing,
        // while "bottom" gives Gravity.BOTTOM.
        switch (String.valueOf(mBuilder.getGravity())) {
            case Builder.CENTER:
                gravity = Gravity.CENTER;
                break;
            case Builder.BOTTOM:
                gravity = Gravity.BOTTOM;
                break;
            case Builder.TOP:
                gravity = Gravity.TOP;
                break;
        }
        window.setWindowAnimations(R.style.PopupWebDialog_Animate);
        localLayoutParams.gravity = gravity;

        // Without a mask the dim is set to 0; with one, the window's existing dimAmount is kept.
        localLayoutParams.dimAmount = mBuilder.isMask() ? localLayoutParams.dimAmount : 0f;
        localLayoutParams.width = mBuilder.getWidth();
        dialog.getWindow().setAttributes(localLayoutParams);

        // Touching outside closes the popup only when maskClosable is set.
        dialog.setCanceledOnTouchOutside(mBuilder.isMaskClosable());
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super.onDismiss runs first, then the caller's listener, then the detach step. The
        // listener therefore still sees the WebView attached to its parent.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }

        // A View can have only one parent. Removing the WebView from the dialog's content lets the
        // caller add it elsewhere without an IllegalStateException.
        if (mBuilder != null && mBuilder.getWebView() != null) {
            ViewParent viewParent = mBuilder.getWebView().getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mBuilder.getWebView());
            }
        }
    }

    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * The popup id becomes the fragment tag, so the FragmentManager can find this popup by that
     * id.
     */
    public void showPopup(FragmentManager fragmentManager, Builder builder) {
        this.mBuilder = builder;
        this.show(fragmentManager, mBuilder.getPopupId());
    }

    /**
     * Mutable holder of popup settings; each setter returns this for chaining. Unset fields keep
     * Java defaults: width and height 0, no mask, not closable, null gravity (shown centered) and
     * a null WebView.
     */
    public static class Builder {

        /**
         * onCreateDialog recognises only these three gravity strings, and the match is
         * case-sensitive.
         */
        public static final String CENTER = "center";
        public static final String TOP = "top";
        public static final String BOTTOM = "bottom";
        private String mPopupId;
        private int mWidth;
        private int mHeight;
        private boolean mMask;
        private boolean mMaskClosable;
        private String mGravity;
        private WebView mWebView;
        private boolean mTransparent;

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }


        public String getGravity() {
            return mGravity;
        }

        public String getPopupId() {
            return mPopupId;
        }


        public WebView getWebView() {
            return mWebView;
        }


        public boolean isMask() {
            return mMask;
        }


        public boolean isMaskClosable() {
            return mMaskClosable;
        }


        public boolean isTransparent() {
            return mTransparent;
        }

        public Builder setWidth(int width) {
            this.mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.mHeight = height;
            return this;
        }


        public Builder setGravity(String gravity) {
            this.mGravity = gravity;
            return this;
        }

        public Builder setPopupId(String popupId) {
            this.mPopupId = popupId;
            return this;
        }


        public Builder setWebView(WebView webView) {
            this.mWebView = webView;
            return this;
        }

        public Builder setMask(boolean mask) {
            this.mMask = mask;
            return this;
        }

        public Builder setMaskClosable(boolean maskClosable) {
            this.mMaskClosable = maskClosable;
            return this;
        }


        public Builder setTransparent(boolean transparent) {
            this.mTransparent = transparent;
            return this;
        }

    }
}

package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.uispecs.R;

/**
 * The dialog the family dialogs show: it keeps its content manager, which it lets go of when it
 * is dismissed, and slides in from the bottom or fades in at the centre.
 */
public class CustomDialog extends Dialog {

    protected IContentManager mContentManager;

    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setContentViewPagerManager(IContentManager contentManager) {
        this.mContentManager = contentManager;
    }

    public void setIsCenter(boolean isCenter) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(isCenter ? R.style.dialogCenterAnimation : R.style.dialogBottomAnimation);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mContentManager != null) {
            mContentManager.onDestroy();
        }
    }
}

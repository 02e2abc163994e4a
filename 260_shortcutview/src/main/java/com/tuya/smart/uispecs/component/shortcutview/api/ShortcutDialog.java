/*
 * A dialog that forwards data and countdown updates to the content manager that
 * ShortcutDialogManager.show() stored on it. Each update is silently ignored when the stored
 * manager is not of the matching type.
 */
package com.tuya.smart.uispecs.component.shortcutview.api;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.shortcutview.ShortcutContentViewpagerManager;

public class ShortcutDialog extends CustomDialog {
    public ShortcutDialog(@NonNull Context context) {
        super(context);
    }

    public ShortcutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShortcutDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Does nothing unless the content is a ShortcutContentViewpagerManager, including when no
     * content manager was set.
     */
    public void setData(int position, Object data, IDpParseBean iDpParseBean) {
        if(mContentManager instanceof ShortcutContentViewpagerManager)
            ((ShortcutContentViewpagerManager)mContentManager).setData(position, data, iDpParseBean);
    }

    /**
     * Resets the countdown shown at the given position. It works for any ContentViewpagerManager,
     * not only the shortcut subclass.
     */
    public void setCountDownTimer(int position, int time) {
        if(mContentManager instanceof ContentViewpagerManager)
            ((ContentViewpagerManager)mContentManager).resetCountDown(position, time);
    }
}

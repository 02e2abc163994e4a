package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.tuya.smart.uispecs.component.dialog.AbsContentManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;

/**
 * Dialog content of a shortcut: besides its own input it shows the device's data point values
 * when they arrive.
 */
public abstract class IShortcutContentManager extends AbsContentManager implements IShortcutUpdator {

    public IShortcutContentManager(Context context, int layoutResId, IDialogListener listener) {
        super(context, layoutResId, listener);
    }
}

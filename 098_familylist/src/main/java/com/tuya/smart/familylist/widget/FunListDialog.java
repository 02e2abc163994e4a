package com.tuya.smart.familylist.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The home switcher's dialog: no title, the content view is set by the caller.
 */
public class FunListDialog extends Dialog {
    public FunListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}

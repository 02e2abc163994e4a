package com.tuya.smart.uispecs.component.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A small modal dialog with a spinning progress, shown while a request runs; optionally with a message.
 */
public class LoadingStyleDialog extends Dialog {

    public LoadingStyleDialog(Context context, String message) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
        if (message != null) {
            setTitle(message);
        }
    }
}

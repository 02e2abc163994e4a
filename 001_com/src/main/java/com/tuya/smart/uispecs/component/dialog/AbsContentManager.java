package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Base of dialog contents built from one layout: it inflates the layout, keeps the context
 * weakly and holds the dialog listener for its subclasses.
 */
public abstract class AbsContentManager implements IContentManager {

    protected WeakReference<Context> activityWeakReference;
    protected View mContentView;
    private IDialogListener listener;

    public AbsContentManager(Context context, int layoutResId, IDialogListener listener) {
        this.activityWeakReference = new WeakReference<>(context);
        this.listener = listener;
        this.mContentView = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public IDialogListener getListener() {
        return listener;
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
        }
    }
}

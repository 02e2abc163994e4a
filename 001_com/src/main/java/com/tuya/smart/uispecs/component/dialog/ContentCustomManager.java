package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog content made of a view the caller built; it hands back no data.
 */
public class ContentCustomManager implements IContentManager {

    private View mContentView;

    public ContentCustomManager(Context context, View contentView) {
        this.mContentView = contentView;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public void onDestroy() {
        mContentView = null;
    }
}

package com.tuya.smart.android.mvp.model;

import android.content.Context;

/**
 * Base of the MVP models: holds the context and is released with onDestroy.
 */
public abstract class BaseModel {

    protected Context mContext;

    public BaseModel(Context context) {
        mContext = context;
    }

    public abstract void onDestroy();
}

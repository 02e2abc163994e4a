package com.tuya.smart.android.mvp.model;

/**
 * An MVP model: released with onDestroy (as BaseModel does).
 */
public interface IModel {
    void onDestroy();
}

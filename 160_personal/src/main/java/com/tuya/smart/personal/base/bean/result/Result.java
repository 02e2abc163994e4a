/*
 * Bundles two LiveData streams for one request, one for its NetworkState and one for the loaded
 * value of type T, so that a screen can observe both.
 */
package com.tuya.smart.personal.base.bean.result;

import androidx.lifecycle.MutableLiveData;

public class Result<T> {
    public Result(MutableLiveData<NetworkState> networkState, MutableLiveData<T> t) {
        this.networkState = networkState;
        this.t = t;
    }

    public MutableLiveData<NetworkState> networkState;

    public MutableLiveData<T> t;
}

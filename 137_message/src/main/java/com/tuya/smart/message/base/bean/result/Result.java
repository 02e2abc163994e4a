/*
 * Bundles two MutableLiveData holders, one for a request's NetworkState and one for its value of
 * type T.
 */
package com.tuya.smart.message.base.bean.result;

import androidx.lifecycle.MutableLiveData;

public class Result<T> {
    public MutableLiveData<NetworkState> networkState;
    public MutableLiveData<T> t;

    public Result(MutableLiveData<NetworkState> networkState, MutableLiveData<T> t) {
        this.networkState = networkState;
        this.t = t;
    }
}

// Stand-in for the cloud SDK's account callback carrying a String.
package com.tuya.smart.android.user.api;


public interface IQurryDomainCallback {
    void onSuccess(String result);

    void onError(String code, String error);
}

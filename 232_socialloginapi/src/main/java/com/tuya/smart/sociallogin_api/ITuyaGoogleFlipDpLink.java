/*
 * Google link query callback; success carries a GoogleDpLinkBean, failure carries no detail.
 */
package com.tuya.smart.sociallogin_api;

import com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean;

public interface ITuyaGoogleFlipDpLink {

    void onSuccess(GoogleDpLinkBean googleDpLinkBean);

    void onFailure();
}

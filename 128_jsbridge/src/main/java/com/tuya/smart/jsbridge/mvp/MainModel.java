/*
 * Gets the session token and the domain whitelist from the server for the web container. Each
 * result is posted as a message to the SafeHandler of MainPresenter. The token reply becomes the
 * page's request headers. The whitelist reply is stored in the "whiteList" preferences and then
 * loaded through Constants. The success message for the whitelist carries a flag that tells the
 * presenter whether it still has to load the page.
 */
package com.tuya.smart.jsbridge.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MainModel extends BaseModel {
    /**
     * The four message codes that MainPresenter.handleMessage switches on.
     */
    public static final int WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS = 1;
    public static final int WHAT_MSG_TO_LOAD_WHITELIST_FIALED = 2;
    public static final int WHAT_MSG_GET_TOKEN_SUCCESS = 3;
    public static final int WHAT_MSG_GET_TOKEN_FIALED = 4;

    private BrowserBusiness browserBusiness = new BrowserBusiness();

    public MainModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {
    }


    /**
     * needWebViewLoad is not used here. It is only sent back in the success message so the
     * presenter knows whether the page is still waiting.
     */
    public void requestWhiteList(final boolean needWebViewLoad) {
        browserBusiness.getConfigHost(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // MainPresenter loads the page on this when no stored list let it load already.
                resultError(WHAT_MSG_TO_LOAD_WHITELIST_FIALED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // If the reply has no domainWhiteList key, no message is sent at all. A page
                // waiting on this call would then never load.
                if (jsonObject.containsKey("domainWhiteList")) {
                    String whiteList = jsonObject.getString("domainWhiteList");
                    if (!TextUtils.isEmpty(whiteList)) {
                        SharedPreferencesUtil whiteListShare = new SharedPreferencesUtil(mContext, "whiteList");
                        String savedWhiteList = whiteListShare.getStringValue("domainWhiteList", "");
                        // Both branches write the new list. In effect it is stored whenever it
                        // differs from the saved one, and an empty saved value always differs.
                        if (savedWhiteList.isEmpty()) {
                            whiteListShare.putStringValue("domainWhiteList", whiteList);
                        } else if (!savedWhiteList.equals(whiteList)) {
                            whiteListShare.putStringValue("domainWhiteList", whiteList);
                        }
                        // The list is reloaded from preferences after storing. An empty list skips
                        // storing but still reports success.
                        updateWhiteList();
                    }
                    resultSuccess(WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS, needWebViewLoad);
                }
            }
        });
    }

    public void requestToken() {
        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                ToastUtil.shortToast(mContext, s);
                resultError(WHAT_MSG_GET_TOKEN_FIALED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // A null body sends no message, so the presenter gets no headers and does not
                // load.
                if (jsonObject == null) return;
                Map<String, String> headers = new HashMap<>();
                String token = jsonObject.getString("token");
                String areaCode = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
                String countryCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
                // Accept-Language and tuya-lang both carry the same language value.
                headers.put("Accept-Language", TyCommonUtil.getLang(mContext));
                headers.put("tuya-area-code", areaCode);
                headers.put("tuya-country-code", countryCode);
                headers.put("tuya-lang", TyCommonUtil.getLang(mContext));
                headers.put("tuya-token", token);
                resultSuccess(WHAT_MSG_GET_TOKEN_SUCCESS, headers);
            }
        });
    }

    /**
     * Loads the list stored under "whiteList"/"domainWhiteList". MainPresenter treats true as "a
     * usable list is stored" and then loads at once.
     */
    public boolean updateWhiteList() {
        return Constants.updateWhiteList(mContext, "whiteList", "domainWhiteList");
    }
}

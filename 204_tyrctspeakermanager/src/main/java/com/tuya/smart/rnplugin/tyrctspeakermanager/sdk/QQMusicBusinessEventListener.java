/*
 * Receives callbacks from the TVS web controller and turns the provider's proxy data into
 * authorization or unbind results for a subclass. onReceiveProxyData parses the JSON into a
 * CPAuthResultBean with fastjson and branches on its action type: 1 goes to the auth handler, 2 to
 * the unbind handler, and any other value is ignored. Both handlers treat a data code of "0" as
 * success. An unbind success first logs out of the login proxy, then asks the backend through
 * QQMusicBusiness to drop the binding, and reports the backend outcome. The login, token, close
 * and file callbacks do nothing beyond logging.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.web.TVSWebController;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean.CPAuthResultBean;

import org.json.JSONObject;

/**
 * qq音乐tvs web 业务回调
 */
public abstract class QQMusicBusinessEventListener implements TVSWebController.BusinessEventListener {
    private final static String TAG = "QQMusicBusinessEventListener";
    /**
     * 登录结果回调
     *
     * @param platform  wechat/qq
     * @param errorCode 错误码
     */
    @Override
    public void onLoginResult(ELoginPlatform platform, int errorCode) {
        L.d(TAG, "onLoginResult: platform = " + platform
                + ", errorCode = " + errorCode);
    }

    /**
     * AccessToken 更新时触发
     *
     * @param platform  wechat/qq
     * @param errorCode 错误码
     */
    @Override
    public void onTokenRefreshResult(ELoginPlatform platform, int errorCode) {
        L.d(TAG, "onTokenRefreshResult: platform = " + platform
                + ", errorCode = " + errorCode);

    }

    /**
     * 需要关闭当前的 URL 页面
     */
    @Override
    public void requireCloseWebView() {
    }

    /**
     * 代理数据回调
     *
     * @param proxyData JSONObject
     */
    @Override
    public void onReceiveProxyData(JSONObject proxyData) {

        // A null payload returns quietly, so neither abstract hook fires.
        if (null == proxyData) return;
        Log.d(TAG, proxyData.toString());
        try {
            // The payload is serialized and parsed again into the bean; any exception from parsing
            // or dispatch is caught below and only printed, so a malformed payload produces no
            // callback.
            CPAuthResultBean cpAuthResultBean = JSON.parseObject(proxyData.toString(), CPAuthResultBean.class);
            switch (cpAuthResultBean.getActionType()) {

                case 1:
                    handleCpAuthResult(cpAuthResultBean);
                    break;
                case 2:
                    //解绑
                    handleCpUnbindUserDevice(cpAuthResultBean);
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cp授权回调
     */
    protected abstract void cpAuthResultCall(boolean isSuccess, CPAuthResultBean cpAuthResultBean);

    /**
     * The result flag comes from a string compare on the data code: code "0" calls
     * cpAuthResultCall(true, bean), while "1001" or a null code (TextUtils.equals returns false
     * for null) calls it with false.
     */
    private void handleCpAuthResult(CPAuthResultBean cpAuthResultBean) {
        try {
            // A missing bean or data block ends here with a log line and no callback, unlike a
            // nonzero code, which still reports failure.
            if (null == cpAuthResultBean || null == cpAuthResultBean.getData()) {
                L.d(TAG, "handleCpAuthResult  data error");
                return;
            }
            L.d(TAG, "handleCpAuthResult  code:" + cpAuthResultBean.getData().getCode() + "   errmsg:" + cpAuthResultBean.getData().getErrMsg());
            if (TextUtils.equals("0", cpAuthResultBean.getData().getCode())) {
                cpAuthResultCall(true, cpAuthResultBean);
            } else {
                cpAuthResultCall(false, cpAuthResultBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * qq music unbind callback
     */
    protected abstract void cpUnbindResultCall(boolean isSuccess, CPAuthResultBean cpAuthResultBean);


    /**
     * qq music 解绑回调，调用我们的接口，解绑绑定关系
     */
    private void handleCpUnbindUserDevice(final CPAuthResultBean cpAuthResultBean) {
        try {
            if (null == cpAuthResultBean || null == cpAuthResultBean.getData()) {
                L.d(TAG, "handleCpUnbindUserDevice  data error");
                return;
            }
            // Only code "0" goes on; any other code, including null, ends the method with no
            // cpUnbindResultCall at all.
            if (TextUtils.equals("0", cpAuthResultBean.getData().getCode())) {
                L.d(TAG, "handleCpUnbindUserDevice qq music unbind success");
                // Logout happens before the backend request and is not undone if that request
                // fails, so the local login is cleared whatever the server answers.
                LoginProxy.getInstance().logout();
                L.d(TAG, "handleCpUnbindUserDevice qq logout");
                // The backend answer arrives asynchronously through this listener, and the same
                // bean is passed to the hook in both branches.
                new QQMusicBusiness().unbindQQ(new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                        L.d(TAG, "handleCpUnbindUserDevice unbindQQ business fail");
                        cpUnbindResultCall(false, cpAuthResultBean);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                        L.d(TAG, "handleCpUnbindUserDevice unbindQQ business success");
                        cpUnbindResultCall(true, cpAuthResultBean);
                    }


                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 文件回调
     */
    @Override
    public void onPickFile(Intent intent) {

    }
}

/*
 * Static entry point for linking a speaker, identified by its DSN, to a TVS account and the QQ
 * music provider. init stores the app ids and keys once and registers them with the login proxy
 * and the third-party auth component. qqMusicLogin saves the caller's listener in a static field
 * and asks TSKM for the bind state. When the device is already bound it reports success and opens
 * TVSWebAuthActivity; otherwise it first runs QQ login and then a push-device bind. That activity
 * later reports through handleQQMusicAuthResult and handleQQMusicUnbind, which reach the saved
 * listener. All state lives in static fields shared by every caller, so each qqMusicLogin call
 * replaces the listener that receives later results.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.TVSAuthDelegate;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.tskm.TVSTSKM;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.rnplugin.tyrctspeakermanager.R;
import com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean.TVSOauthBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class TuyaSpeakerManagerApi {
    final static String TAG = "TuyaSpeakerManagerApi";

    /**
     * The same product id goes into the TSKM bind-state request, the push-device bind and the web
     * controller's device info.
     */
    public static final String PRODUCT_ID = "YOUR_TVS_APP_KEY:YOUR_TVS_ACCESS_TOKEN";
    private static String WX_APP_ID = "";
    private static String QQ_APP_ID = "";

    private static String QQ_MUSIC_APP_ID = "";

    public static final String QQ_MUSIC_CALLBACK_URL = "qqmusic$QQ_MUSIC_APP_ID://";

    public static final String QQ_MUSIC_DOWNLOAD_URL = "https://sj.qq.com/myapp/detail.htm?apkName=com.tencent.qqmusic";

    private static String AppPrivateKey = "";


    /**
     * Set only at the end of init, so if an earlier step throws, the flag stays false and a later
     * init call runs again.
     */
    public static boolean IS_INITED = false;

    /**
     * 初始化
     */
    public static void init(Context context, String weixinAppId, String qqAppId, String qqMusicAppId, String privateKey, String pubKey) {
        // After one successful init, later calls are ignored even when they pass different ids or
        // keys.
        if (IS_INITED) {
            return;
        }
        WX_APP_ID = weixinAppId;
        QQ_APP_ID = qqAppId;
        QQ_MUSIC_APP_ID = qqMusicAppId;
        // A null key leaves the previous value in place, which starts as an empty string.
        if (null != privateKey) {
            AppPrivateKey = privateKey;
        }
        if (null != pubKey) {
            OpenIDHelper.QQ_MUSIC_PUBLIC_KEY = pubKey;
        }

        // A non-empty qqAppKey string resource overrides the qqAppId argument.
        String configQQAppId = context.getString(R.string.qqAppKey);
        if (!TextUtils.isEmpty(configQQAppId)) {
            QQ_APP_ID = configQQAppId;
        }
        L.d("dev","configQQAppId="+QQ_APP_ID);
        LoginProxy.getInstance().registerApp(context, WX_APP_ID, QQ_APP_ID, new TVSAuthDelegate() {
        });
        // 初始化ThirdPartyAuth 组件
        TVSThirdPartyAuth.setupWithWeb();
        // 注册qqmusic 第三方
        //ThirdPartyCp.QQ_MUSIC参数标识 QQ音乐

        TVSThirdPartyAuth.setCpAuthAgent(ThirdPartyCp.QQ_MUSIC, new QQMusicAuthAgent(context, QQ_MUSIC_APP_ID, AppPrivateKey, "qqmusic" + QQ_MUSIC_APP_ID + "://"));
        IS_INITED = true;
    }


    public static String getWxAppId() {

        return WX_APP_ID;
    }

    public static String getQqAppId() {

        return QQ_APP_ID;
    }

    public static String getQqMusicAppId() {
        return QQ_MUSIC_APP_ID;
    }

    /*===================================QQ音乐授权处理=================================================*/
    private static void requestDingDangAuthStatus(String deviceId, TVSCallback1<String> callback) {
        // 绑定状态查询
        Map<String, Object> params = new HashMap<String, Object>();
        // The operation name goes both in the JSON body and as the TSKM call's operation argument.
        params.put("operType", "get_bind_state");
        params.put("skillId", "caabf231-e655-11e7-8130-68cc6ea8c1f8");
        JSONObject bodyParams = new JSONObject(params);
        TVSTSKM.requestTSKMUniAccess(PRODUCT_ID,
                deviceId, null, "tsk_oauth", "get_bind_state",
                bodyParams.toJSONString(), callback);
    }


    /**
     * qq音乐登录
     */
    public static void qqMusicLogin(final Activity activity, final String dsn, final QQAuthResultListener resultListener) {
        // Saved before any async work so the activity's later results reach this caller; a second
        // call replaces the listener for all results still pending.
        qqAuthResultListener = resultListener;
        requestQQMusicAuthStatus(dsn, new QQAuthResultListener() {
            @Override
            public void onResult(boolean isSuccess, final Map<String, Object> data) {
                // Bound case: the caller hears success at once and may hear again later, when the
                // web page reports through handleQQMusicAuthResult.
                if (isSuccess) {
                    if (null != resultListener) {
                        resultListener.onResult(isSuccess, data);
                    }
                    showAuthQQMusicWebview(activity, dsn);
                } else {
                    // Not bound: QQ login, then the device bind, and only after both succeed the
                    // web page opens.
                    doQQLoginAndBindDeviceOp(activity, dsn, new TVSCallback() {

                        @Override
                        public void onSuccess() {

                            showAuthQQMusicWebview(activity, dsn);
                        }

                        @Override
                        public void onError(final int i) {
                            // On both failure paths, requestQQMusicAuthStatus passes null data, so
                            // the caller gets onResult(false, null) on the UI thread, and only
                            // while the activity is still running.
                            if (null != activity && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        L.e(TAG, "qq music auth error:" + i);
                                        if (null != resultListener) {
                                            resultListener.onResult(false, data);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }

            // The status probe never reports an unbind, so this stays empty.
            @Override
            public void onUnbind(boolean isSuccess, Map<String, Object> data) {

            }
        });

    }


    private static void doQQLoginAndBindDeviceOp(final Activity activity, final String dsn, final TVSCallback tvsCallback) {
        //登录
        LoginProxy.getInstance().tvsLogin(ELoginPlatform.QQOpen, activity, new TVSCallback() {
            @Override
            public void onSuccess() {
                //绑定
                bindTVSDevice(dsn, tvsCallback);
            }

            @Override
            public void onError(int i) {
                // A login error ends the flow with its code; on success, the caller's callback
                // goes on to bindTVSDevice, so the bind outcome decides between opening the page
                // and reporting an error.
                tvsCallback.onError(i);
                L.e("LoginProxy", "code:" + i);
            }
        });
    }

    private static void bindTVSDevice(String dsn, TVSCallback callback) {
        L.e("LoginProxy", "bindTVSDevice");

        TVSDevice device = new TVSDevice();
        device.productID = PRODUCT_ID;
        device.dsn = dsn;
        // The caller's callback is handed straight to the bind request, so its onSuccess or
        // onError reports the bind outcome.
        LoginProxy.getInstance().bindPushDevice(device, callback);
    }


    /**
     * request qq or qq music auth status
     *
     * @param deviceId       DSN
     * @param resultListener
     */
    public static void requestQQMusicAuthStatus(String deviceId, final QQAuthResultListener resultListener) {
        requestDingDangAuthStatus(deviceId, new TVSCallback1<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    if (null == resultListener) {
                        return;
                    }
                    // A parse exception is caught and only printed, so the listener gets no
                    // callback at all in that case.
                    TVSOauthBean tvsOauthBean = JSON.parseObject(s, TVSOauthBean.class);
                    // Success requires the error map's code to be "0", as a string or a number.
                    // A missing map counts as not bound.
                    if (null != tvsOauthBean && null != tvsOauthBean.getError()
                            && TextUtils.equals("0", String.valueOf(tvsOauthBean.getError().get("code")))) {
                        resultListener.onResult(true, generateBindSuccessMap());
                    } else {
                        resultListener.onResult(false, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i) {
                // An SDK error counts as not bound, which sends qqMusicLogin into the
                // login-and-bind path.
                if (null != resultListener) {
                    resultListener.onResult(false, null);
                }
            }


        });
    }

    /**
     * Each call returns a new mutable map; the "action" value tells the listener which event
     * happened: "bindSuccess", "cancel" or "unBindSuccess".
     */
    public static Map<String, Object> generateBindSuccessMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "bindSuccess");
        return map;
    }

    public static Map<String, Object> generateBindCancelSuccessMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "cancel");
        return map;
    }

    public static Map<String, Object> generateUnbindSuccessMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "unBindSuccess");
        return map;
    }

    private static void showAuthQQMusicWebview(final Activity activity, final String dsn) {

        // With no running activity the page is not opened and no further result is reported from
        // here.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The DSN travels as the "dsn" extra, which TVSWebAuthActivity reads in onCreate.
                Intent intent = new Intent(activity, TVSWebAuthActivity.class);
                intent.putExtra("dsn", dsn);
                ActivityUtils.startActivity(activity, intent, 0, false);
            }
        });


    }

    public static Boolean handleQQLogin(int requestCode, int resultCode, Intent data) {
        // Returns whatever the login proxy reports for this activity result.
        return LoginProxy.getInstance().handleQQOpenIntent(requestCode, resultCode, data);
    }


    /*===================================QQ音乐授权处理 end=================================================*/


    private static QQAuthResultListener qqAuthResultListener;

    public static void handleQQMusicAuthResult(boolean isSuccess, Map<String, Object> data) {
        // A no-op until qqMusicLogin has stored a listener.
        if (null != qqAuthResultListener) {
            qqAuthResultListener.onResult(isSuccess, data);
        }
    }

    public static void handleQQMusicUnbind(boolean isSuccess, Map<String, Object> data) {
        // Goes to onUnbind rather than onResult, so listeners tell unbinds apart by the callback
        // method as well as by the "action" value.
        if (null != qqAuthResultListener) {
            qqAuthResultListener.onUnbind(isSuccess, data);
        }
    }


}

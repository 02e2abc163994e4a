/*
 * Hosts the TVS web page in which the user authorizes the music provider for the device whose DSN
 * arrives as the "dsn" intent extra. onCreate sets up the layout and toolbar and reads the DSN. It
 * then configures the web controller with a speaker-type TVSDevice built from PRODUCT_ID and that
 * DSN, attaches a QQMusicBusinessEventListener and loads the provider's preset URL. Results are
 * not returned to a caller of this activity; they go through TuyaSpeakerManagerApi's static
 * handlers to the listener stored by qqMusicLogin, and a successful unbind also closes the page.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import android.os.Bundle;
import android.view.View;

import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tencent.ai.tvs.web.TVSWebController;
import com.tencent.ai.tvs.web.TVSWebView;
import com.tuya.smart.rnplugin.tyrctspeakermanager.R;
import com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean.CPAuthResultBean;
import com.syteno.stencil.base.activity.BaseActivity;

public class TVSWebAuthActivity extends BaseActivity {


    /**
     * Stays null if the web view gives no controller; onCreate then attaches no listener and loads
     * no page.
     */
    TVSWebController webController;

    /**
     * onCreate overwrites this with the intent extra, which is null when the extra is absent.
     */
    String dsn = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvsweb);
        initToolbar();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reports a failed result with the "cancel" action map to the
                // stored listener before leaving.
                TuyaSpeakerManagerApi.handleQQMusicAuthResult(false, TuyaSpeakerManagerApi.generateBindCancelSuccessMap());
                onBackPressed();
            }
        });
        TVSWebView tvsWebView = (TVSWebView) findViewById(R.id.tvsWebView);

        // Must be read before initWeb, because generateTVSDevice copies the current value into the
        // device.
        dsn = getIntent().getStringExtra("dsn");

        initView();
        initWeb(tvsWebView); // 设置 WebView

        if (null != webController) {
            webController.setBusinessEventListener(new QQMusicBusinessEventListener() {

                @Override
                protected void cpAuthResultCall(boolean isSuccess, CPAuthResultBean cpAuthResultBean) {
                    // Forwards only when the bean itself reports auth success; isSuccess is passed
                    // on unchanged, but the map always carries the "bindSuccess" action.
                    if (null != cpAuthResultBean && cpAuthResultBean.isCpAuthSuccess()) {
                        TuyaSpeakerManagerApi.handleQQMusicAuthResult(isSuccess, TuyaSpeakerManagerApi.generateBindSuccessMap());
                    }

                }

                @Override
                protected void cpUnbindResultCall(boolean isSuccess, CPAuthResultBean cpAuthResultBean) {
                    if (null != cpAuthResultBean && cpAuthResultBean.isCpUnbindSuccess()) {
                        TuyaSpeakerManagerApi.handleQQMusicUnbind(isSuccess, TuyaSpeakerManagerApi.generateUnbindSuccessMap());
                        // Only the unbind path closes this page; an auth result leaves it open.
                        finish();
                    }

                }

            });
            // 加载第三方，ThirdPartyCp.QQ_MUSIC标识QQ音乐
            webController.loadPresetURLByPath(TVSThirdPartyAuth.getPresetUrlPathByCp(ThirdPartyCp.QQ_MUSIC));
        }

    }


    private void initView() {

        //actionBar
        initToolbar();
        setTitle(R.string.qq_music_login);

    }

    private void initWeb(TVSWebView tvsWebView) {
        webController = tvsWebView.getController();
        // 设置 Controller
        if (null != webController) {
            webController.setEnableDebugFlag(false);
            TVSDevice tvsDevice = this.generateTVSDevice();
            // The bind type is set after the device is built, so every device given to the
            // controller is marked as a speaker.
            tvsDevice.bindType = TVSDeviceBindType.TVS_SPEAKER;
            // 设置封装类型的 TVS 设备
            webController.setDeviceInfo(tvsDevice);
        }
    }

    private TVSDevice generateTVSDevice() {
        TVSDevice tvsDevice = new TVSDevice();
        tvsDevice.productID = TuyaSpeakerManagerApi.PRODUCT_ID;
        tvsDevice.dsn = dsn;

        return tvsDevice;
    }


    protected String getPageName() {
        return null;
    }

}

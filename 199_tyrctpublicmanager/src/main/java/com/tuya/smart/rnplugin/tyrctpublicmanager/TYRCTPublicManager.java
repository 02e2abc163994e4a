/*
 * Concrete module that fills the device map with location, app version, a fixed ttid, the
 * temperature unit and a stored icon-font map, and remembers the last URL given to jumpTo. Its
 * constructor registers a route failure listener; when routing fails for that remembered URL, the
 * URL is passed to the panel's open-URL listener if one is set.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.wrapper.api.TuyaWrapper;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.Map;

public class TYRCTPublicManager extends BaseTYRCTPublicManager {

    /**
     * Written by jumpTo before routing and read by the failure listener, so only failures for this
     * module's latest URL are forwarded.
     */
    private String mOriginUrl;

    @Override
    protected void getMobileBaseInfo(Map<String, Object> mobileMap) {
        mobileMap.put("lat", getLat());
        mobileMap.put("lon", getLon());
        mobileMap.put("appVersion", AppUtils.getAppVersionName(getReactApplicationContext()));
        mobileMap.put("ttid", "panel-sdk");
        // celsius is false only when the user's temperature unit equals 2; any other value, such
        // as 1, gives true.
        mobileMap.put("celsius", TuyaHomeSdk.getUserInstance().getUser().getTempUnit() != 2);
        mobileMap.put("iconfontNameMap", PreferencesGlobalUtil.getString("fonts_icon_name"));
    }

    public TYRCTPublicManager(ReactApplicationContext reactContext) {
        super(reactContext);
        TuyaWrapper.init(TuyaSdk.getApplication(), new RouteEventListener() {
            @Override
            public void onFaild(int errorCode, UrlBuilder urlBuilder) {
                if (TuyaPanel.getInstance().getOpenUrlListener() != null && urlBuilder != null && urlBuilder.originUrl != null && urlBuilder.originUrl.equals(mOriginUrl)) {
                    TuyaPanel.getInstance().getOpenUrlListener().handleOpenURLString(urlBuilder.originUrl);
                }
            }
        });
    }

    /**
     * Boxed so that null means not yet read; getLat fills it once from the current activity's
     * parameters.
     */
    private Double lat;

    private Double lon;

    /**
     * Cached after the first read, so later calls return the first activity's value even if the
     * activity changes.
     */
    public double getLat() {
        if (lat == null) {
            lat = PanelActivityParameterUtil.getLat(getCurrentActivity());
        }
        return lat;
    }

    public double getLon() {
        if (lon == null) {
            lon = PanelActivityParameterUtil.getLon(getCurrentActivity());
        }
        return lon;
    }

    /**
     * Records the URL before delegating, so a routing failure can be matched back to it.
     */
    @Override
    public void jumpTo(String url) {
        this.mOriginUrl = url;
        super.jumpTo(url);
    }
}

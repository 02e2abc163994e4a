/*
 * A DWebView subclass that, when constructed, allows multiple windows, fixes text zoom at 100
 * percent, turns on WebView debugging in debug builds, and appends a version tag to the default
 * user agent.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.dsbridge.DWebView;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;

public class TuyaWebview extends DWebView {
    private Context mContext;

    public TuyaWebview(Context context) {
        this(context, null);
    }

    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initV();
    }

    private void initV() {
        if (AppInfoUtil.isDebug())
            setWebContentsDebuggingEnabled(true);
        String userAgent = getSettings().getUserAgentString();
        getSettings().setSupportMultipleWindows(true);
        // The default string is read first, so the custom tag is appended after it instead of
        // replacing it.
        getSettings().setUserAgentString(userAgent + " " + getCustomUserAgent(mContext));
        // A fixed 100 stops page text from scaling with the system font size.
        getSettings().setTextZoom(100);
    }

    /**
     * 用AppVersion、H5Version、HybridVersion和系统SDK版本格式化自定义UA
     */
    private String getCustomUserAgent(Context context) {
        String AppVersion = "";
        String h5Version = "1.0.0";
        String hyBrid = "1.0.0";
        String version = Build.VERSION.SDK_INT  + "";
        try {
            AppVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return context.getString(R.string.tuyaHybridContainer_ua, AppVersion, h5Version, hyBrid, version);
    }
}

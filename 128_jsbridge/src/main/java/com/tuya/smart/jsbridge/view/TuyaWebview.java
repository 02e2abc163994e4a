/*
 * A DWebView that, on construction, appends an app-specific segment to the default user agent. The
 * segment is built from a string resource filled with the app version, two fixed version strings
 * and the Android SDK level.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;

import com.tuya.smart.jsbridge.R;

import wendu.dsbridge.DWebView;

public class TuyaWebview  extends DWebView  {

    private Context mContext;

    public TuyaWebview(Context context) {
        // Delegates with null attributes so the user-agent setup runs from one constructor.
        this(context, null);
    }

    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initV();
    }


    private void initV() {
        String userAgent = getSettings().getUserAgentString();
        // Appending after a space keeps the stock user agent intact for servers that parse it.
        getSettings().setUserAgentString(userAgent + " " + getCustomUserAgent(mContext));
    }



    private String getCustomUserAgent(Context context) {
        // version becomes the SDK level as text, for example "30". AppVersion stays empty if the
        // package lookup fails.
        String AppVersion = "", h5Version = "1.0.0", hyBrid = "1.0.0", version = Build.VERSION.SDK_INT + "";
        try {
            AppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return context.getString(R.string.tuyaHybridContainer_ua, AppVersion, h5Version, hyBrid, version);

    }




}

package com.tuya.smart.tuyamall;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.jsbridge.base.webview.WebViewFragment;
import com.tuya.smart.jsbridge.view.TuyaWebview;

/**
 * The Mall tab: the mall's home page in the app's web container, without a toolbar. A page made
 * before the mall url arrived opens it once setMallUrl is called.
 */
public class MallFragment extends WebViewFragment {

    public MallFragment() {
        Bundle args = new Bundle();
        args.putString("Uri", MallHelper.instance.mallHomeUrl);
        args.putBoolean("Toolbar", false);
        setArguments(args);
    }

    void setMallUrl() {
        String url = MallHelper.instance.mallHomeUrl;
        mBuilder.setUrl(url);
        View view = getView();
        if (view != null) {
            TuyaWebview webview = view.findViewById(com.tuya.smart.jsbridge.R.id.tuya_browser);
            webview.loadUrl(url);
        }
    }
}

package com.tuya.smart.tuyatangramapi;

import android.app.Activity;
import android.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.android.tangram.api.ConfigValueGetter;
import com.tuya.smart.android.tangram.api.TuyaConfig;

/**
 * The config values of a path, read from the cloud when asked for; the page or fragment asking makes
 * no difference.
 */
public class TangramApiServiceImpl extends TangramApiService {

    @Override
    public ConfigValueGetter path(String url) {
        return TuyaConfig.path(url);
    }

    @Override
    public ConfigValueGetter path(Activity activity, String url) {
        return TuyaConfig.path(url);
    }

    @Override
    public ConfigValueGetter path(FragmentActivity activity, String url) {
        return TuyaConfig.path(url);
    }

    @Override
    public ConfigValueGetter path(Fragment fragment, String url) {
        return TuyaConfig.path(url);
    }

    @Override
    public ConfigValueGetter path(androidx.fragment.app.Fragment fragment, String url) {
        return TuyaConfig.path(url);
    }
}

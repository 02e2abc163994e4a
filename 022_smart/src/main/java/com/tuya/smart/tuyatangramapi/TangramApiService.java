/*
 * Declares an abstract MicroService whose overloaded path methods each take a URL, alone or with
 * an activity or fragment, and return a ConfigValueGetter built by subclasses.
 */
package com.tuya.smart.tuyatangramapi;

import android.app.Activity;
import android.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.android.tangram.api.ConfigValueGetter;
import com.tuya.smart.api.service.MicroService;

public abstract class TangramApiService extends MicroService {
    public abstract ConfigValueGetter path(String url);
    public abstract ConfigValueGetter path(Activity activity, String url);
    /**
     * FragmentActivity extends Activity, so passing one selects this more specific overload at
     * compile time.
     */
    public abstract ConfigValueGetter path(FragmentActivity activity, String url);
    /**
     * The platform Fragment and the androidx Fragment are unrelated classes, so each needs its own
     * overload.
     */
    public abstract ConfigValueGetter path(Fragment fragment, String url);
    public abstract ConfigValueGetter path(androidx.fragment.app.Fragment fragment, String url);
}

/*
 * Obtains a BaseViewModel subclass through one application-wide ViewModelFactory, scoped either to
 * an activity or to a fragment. ViewModelProviders returns the same instance for the same owner
 * and class. Fragments that ask with their activity therefore share one model, while a
 * fragment-scoped model lives only as long as that fragment.
 */
package com.tuya.smart.family.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.vmlib.BaseViewModel;
import com.tuya.smart.family.vmlib.ViewModelFactory;

public class ViewModeFactoryUtil {
   public static <T extends BaseViewModel> T obtainViewModel(FragmentActivity activity, Class<T> viewModelClazz) {
        ViewModelFactory factory = ViewModelFactory.getInstance(MicroContext.getApplication());
        return ViewModelProviders.of(activity, factory).get(viewModelClazz);
    }

    public static <T extends BaseViewModel> T obtainViewModel(Fragment fragment, Class<T> viewModelClazz) {
        ViewModelFactory factory = ViewModelFactory.getInstance(MicroContext.getApplication());
        return ViewModelProviders.of(fragment, factory).get(viewModelClazz);
    }
}

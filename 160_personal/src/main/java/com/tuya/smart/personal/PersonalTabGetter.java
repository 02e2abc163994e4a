/*
 * Supplies the profile tab of the main tab bar: its indicator view, its fragment, and what runs
 * when the tab is entered. getIndicatorView builds the tab item from TuyaTabConfig and keeps a
 * weak reference in a static field shared by all instances. getFragment creates the fragment and
 * keeps a weak reference to it. onEnter reads that reference, so it relies on getFragment having
 * run first on the same instance. Weak references let both the view and the fragment be collected
 * once the tab bar lets go of them.
 */
package com.tuya.smart.personal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.personal.mist.PersonalCenterFragment;
import com.tuya.smart.tab.TuyaTabConfig;

import java.lang.ref.WeakReference;

public class PersonalTabGetter extends BaseTabWidget {

    private WeakReference<Fragment>fragmentWeakReference;
    public static WeakReference<ITabItemUi> tuyaTabItemView = null;

    @Override
    public View getIndicatorView(Context context) {
        ITabItemUi iTabItemUi = TuyaTabConfig.getInstance().makeTabItem(context);
        tuyaTabItemView = new WeakReference<>(iTabItemUi);
        iTabItemUi.setTitle(TuyaTabConfig.getInstance().getTitle(context, "profile"));
        Drawable homeDrawable = TuyaTabConfig.getInstance().getCustomDrawable(context, "profile");
        // A configured custom drawable replaces the built-in icons and skips the color filter;
        // otherwise the normal and selected icons are tinted with the configured colors.
        if (homeDrawable != null) {
            iTabItemUi.setIconDrawable(homeDrawable);
        } else {
            iTabItemUi.setIconDrawable(R.drawable.ty_tabbar_profile_normal, R.drawable.ty_tabbar_profile_select);
            iTabItemUi.setIconColorFilter(TuyaTabConfig.getInstance().getIconNormalColor(), TuyaTabConfig.getInstance().getIconSelectedColor());
        }
        View view = iTabItemUi.getContentView();
        //设置 contentDescription
        view.setContentDescription(context.getString(R.string.auto_test_me_more));
        return view;
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment=PersonalCenterFragment.newInstance();
        fragmentWeakReference=new WeakReference<>(fragment);
        return fragment;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // If the fragment has been collected, get returns null and nothing is forwarded.
        Fragment fragment=fragmentWeakReference.get();
        if (fragment!=null&& fragment instanceof PersonalCenterFragment){
            PersonalCenterFragment personCenterFragment=(PersonalCenterFragment)fragment;
            personCenterFragment.onEnter();
        }
    }
}

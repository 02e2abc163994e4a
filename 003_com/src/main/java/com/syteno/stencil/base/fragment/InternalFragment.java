/*
 * Gives fragments shared helpers: a toolbar found in the view, a right-side icon added to it,
 * loading dialogs forwarded to the host activity, short toasts, and finishing the host.
 * initToolbar must run before setDisplayRightIconFirst, because the icon is attached only once
 * mToolBar is set; without it the ImageView is still built and returned but never shown. Loading
 * calls do nothing unless the host is an InternalActivity, and toast calls do nothing once
 * getContext is null.
 */
package com.syteno.stencil.base.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.InternalActivity;
import com.tuya.smart.api.base.BaseFrameworkFragment;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;

/**
 * The base of every fragment (through BaseFragment): the page name, the toolbar its view holds
 * (id toolbar_top_view) and the host activity's loading dialog.
 */
public abstract class InternalFragment extends BaseFrameworkFragment {

    /**
     * Null until initToolbar finds a Toolbar, and stays null if the view is null, lacks
     * toolbar_top_view, or that view is not a Toolbar.
     */
    protected Toolbar mToolBar;

    /**
     * Uses the runtime class's simple name, so each subclass reports its own name; for example, a
     * class HomeFragment gives "HomeFragment".
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected void initToolbar(View view) {
        View toolbar = null == view ? null : view.findViewById(R.id.toolbar_top_view);
        if (toolbar instanceof Toolbar) {
            mToolBar = (Toolbar) toolbar;
        }
    }

    protected ImageView setDisplayRightIconFirst(int iconResId, View.OnClickListener listener) {
        ImageView imageView = new ImageView(getContext());
        // Every call builds a new ImageView with id iv_menu_first, so a second call adds another
        // view with that same id.
        imageView.setId(R.id.iv_menu_first);
        imageView.setImageResource(iconResId);
        imageView.setOnClickListener(listener);
        if (null != mToolBar) {
            // Gravity END pins the icon to the toolbar's trailing edge at full toolbar height.
            mToolBar.addView(imageView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.MATCH_PARENT, android.view.Gravity.END));
        }
        return imageView;
    }

    protected ImageView setDisplayRightIconFirst(ToolbarIcon icon, View.OnClickListener listener) {
        return setDisplayRightIconFirst(icon.getResId(), listener);
    }

    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof InternalActivity) {
            ((InternalActivity) activity).showLoading();
        }
    }

    public void showLoading(int resId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof InternalActivity) {
            ((InternalActivity) activity).showLoading(resId);
        }
    }

    public void showToast(String text) {
        // getContext is null while the fragment is detached, and the toast is then skipped rather
        // than failing.
        if (null != getContext()) {
            android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        if (null != getContext()) {
            showToast(getContext().getString(resId));
        }
    }

    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof InternalActivity) {
            ((InternalActivity) activity).hideLoading();
        }
    }

    /** Called when the tab that holds this fragment is entered. */
    public void onEnter() {
    }

    public void finishActivity() {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }
}

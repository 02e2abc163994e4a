package com.facebook.litho;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for Litho's ComponentContext (README: no served Litho fits the tree, and its layout needs
 * native Yoga). It holds the Android context, the LithoView the tree is mounted in and the component
 * whose layout is being created; a state update mounts the tree again.
 */
public class ComponentContext {
    private final Context mContext;
    LithoView mLithoView;
    private Component mScope;

    public ComponentContext(Context context) {
        mContext = context;
    }

    ComponentContext(ComponentContext parent, Component scope) {
        mContext = parent.mContext;
        mLithoView = parent.mLithoView;
        mScope = scope;
    }

    public Context getAndroidContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public Component getComponentScope() {
        return mScope;
    }

    public void updateStateSync(Object stateUpdate, String attribution) {
        if (mLithoView != null) {
            mLithoView.mount();
        }
    }

    public void updateStateAsync(Object stateUpdate, String attribution) {
        final LithoView view = mLithoView;
        if (view != null) {
            view.post(view::mount);
        }
    }
}

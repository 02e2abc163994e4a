/*
 * Holds one root component and rebuilds its whole view tree on every mount. setComponent mounts at
 * once, and state updates call mount again through the root context.
 */
package com.facebook.litho;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Litho's LithoView: mounts the component tree as plain Android views (no Yoga layout).
 */
public class LithoView extends FrameLayout {
    private Component mComponent;

    public LithoView(Context context) {
        super(context);
    }

    public static LithoView create(Context context, Component component) {
        LithoView view = new LithoView(context);
        view.setComponent(component);
        return view;
    }

    public static LithoView create(ComponentContext c, Component component) {
        return create(c.getAndroidContext(), component);
    }

    public void setComponent(Component component) {
        mComponent = component;
        mount();
    }

    void mount() {
        removeAllViews();
        if (mComponent != null) {
            // The root context points back at this view so updateStateSync and updateStateAsync
            // can mount it again.
            ComponentContext root = new ComponentContext(getContext());
            root.mLithoView = this;
            addView(mComponent.mount(root), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * After release, a mount that was already posted finds no component and leaves the view empty.
     */
    public void release() {
        removeAllViews();
        mComponent = null;
    }
}

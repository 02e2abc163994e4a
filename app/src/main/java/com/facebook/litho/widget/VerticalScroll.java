/*
 * Wraps one child component in a ScrollView for vertical scrolling. The Builder from create edits
 * that component directly through childComponent. build returns it after releasing the builder.
 * createView mounts the child, when there is one, as the ScrollView's only child.
 */
package com.facebook.litho.widget;

import android.view.View;
import android.widget.ScrollView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

/** Stand-in for Litho's VerticalScroll: its child in a ScrollView. */
public class VerticalScroll extends Component {
    Component child;

    VerticalScroll() {
        super("VerticalScroll");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, 0, 0, new VerticalScroll());
        return builder;
    }

    @Override
    protected View createView(ComponentContext c) {
        ScrollView view = new ScrollView(c.getAndroidContext());
        // Without a child, the ScrollView is returned empty.
        if (child != null) {
            view.addView(child.mount(c));
        }
        return view;
    }

    public static class Builder extends Component.Builder<Builder> {
        private VerticalScroll mScroll;

        @Override
        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, Component component) {
            super.init(c, defStyleAttr, defStyleRes, component);
            mScroll = (VerticalScroll) component;
        }

        public Builder childComponent(Component child) {
            // A later call replaces the child.
            mScroll.child = child;
            return this;
        }

        public Builder nestedScrollingEnabled(boolean enabled) {
            // The flag is neither stored nor applied; only the builder is returned, so a chain can
            // go on.
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public VerticalScroll build() {
            // Taken before release(), so the result doesn't rest on what release does to the
            // builder.
            VerticalScroll scroll = mScroll;
            release();
            return scroll;
        }
    }
}

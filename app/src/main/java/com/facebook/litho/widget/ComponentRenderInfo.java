/*
 * Wraps one component as a list row. The Builder writes into a single instance, so build returns
 * the same object each time and a later component call changes it.
 */
package com.facebook.litho.widget;

import com.facebook.litho.Component;

/** Stand-in for Litho's ComponentRenderInfo: a list row made of one component. */
public class ComponentRenderInfo implements RenderInfo {
    private Component mComponent;

    @Override
    public Component getComponent() {
        return mComponent;
    }

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final ComponentRenderInfo mInfo = new ComponentRenderInfo();

        public Builder component(Component component) {
            mInfo.mComponent = component;
            return this;
        }

        public ComponentRenderInfo build() {
            return mInfo;
        }
    }
}

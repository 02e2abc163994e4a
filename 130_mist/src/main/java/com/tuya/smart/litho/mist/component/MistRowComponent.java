/*
 * Lays out child components in a Litho Row with this component's class style, inline style and
 * transition key. The Builder collects children as either Component.Builder or Component, storing
 * each kind in its own list, and onCreateLayout adds them to a fresh Row builder at layout time.
 */
package com.tuya.smart.litho.mist.component;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;

import java.util.ArrayList;
import java.util.List;

public class MistRowComponent extends MistContainerComponent {

    private Row.Builder mBuilder;

    /**
     * Created on the first child call of that kind; null means no such children.
     */
    private List<Component.Builder> mChildrenBuilder;

    private List<Component> mChildrenComponent;

    public MistRowComponent(MistComponentContext componentContext) {
        super(componentContext);
        // Set here so that initBuilder, called from Builder.init before layout, has a context for
        // Row.create.
        mComponentContext = componentContext.componentContext;
    }

    /**
     * Returns a new Row builder after the base create; it does not touch mBuilder.
     */
    @Override
    public Row.Builder create(MistComponentContext context) {
        super.create(context);
        return Row.create(context.componentContext);
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        mComponentContext = c;
        // A fresh Row builder is made for each layout pass, so children are added once per pass.
        mBuilder = initBuilder();
        if (null != mClassStyle) {
            ComponentAttributeParser parser = getAttributeParser("style");
            parser.parse("style", mClassStyle, mBuilder);
        }
        if (null != mStyle) {
            styleFillBuilder(mStyle, mBuilder);
        }
        if (transition != null) {
            mBuilder.transitionKey(transitionKey);
        }
        // Builder children are all added before component children, whatever the call order:
        // child(componentA) then child(builderB) yields the row B, A.
        if (null != mChildrenBuilder && !mChildrenBuilder.isEmpty()) {
            for (Component.Builder child : mChildrenBuilder) {
                mBuilder.child(child);
            }
        }
        if (null != mChildrenComponent && !mChildrenComponent.isEmpty()) {
            for (Component child : mChildrenComponent) {
                mBuilder.child(child);
            }
        }
        return mBuilder.build();
    }

    @Override
    protected Row.Builder initBuilder() {
        return Row.create(mComponentContext);
    }

    public static Builder create(MistComponentContext mistContext, ExpressionContext expressionContext) {
        return create(0, 0, mistContext, expressionContext);
    }

    public static Builder create(int defStyleAttr, int defStyleRes, MistComponentContext mistContext, ExpressionContext expressionContext) {
        Builder builder = new Builder();
        MistRowComponent instance = new MistRowComponent(mistContext);
        builder.init(mistContext.componentContext, defStyleAttr, defStyleRes, instance, expressionContext);
        return builder;
    }

    public static class Builder extends MistComponentBuilder<MistRowComponent> {

        @Override
        protected void init(ComponentContext context, int defStyleAttr, int defStyleRes, MistRowComponent mistComponentRef, ExpressionContext expressionContext) {
            super.init(context, defStyleAttr, defStyleRes, mistComponentRef, expressionContext);
            mistComponent.mBuilder = mistComponent.initBuilder();
        }

        /**
         * Order within each list follows call order.
         */
        public void child(Component.Builder builder) {
            if (null == mistComponent.mChildrenBuilder) {
                mistComponent.mChildrenBuilder = new ArrayList<>();
            }
            mistComponent.mChildrenBuilder.add(builder);
        }

        public void child(Component component) {
            if (null == mistComponent.mChildrenComponent) {
                mistComponent.mChildrenComponent = new ArrayList<>();
            }
            mistComponent.mChildrenComponent.add(component);
        }

    }

}

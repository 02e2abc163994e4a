/*
 * Lays out child components vertically in a Litho Column. Children reach the component through the
 * Builder's two child methods, which fill separate lists: one holds builders and one holds built
 * components. At layout time the column builder is recreated, and the class style, inline style
 * and transition key are applied. Then every builder child is added, followed by every component
 * child, so the insertion order across the two kinds is not kept.
 */
package com.tuya.smart.litho.mist.component;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;

import java.util.ArrayList;
import java.util.List;

public class MistColumnComponent extends MistContainerComponent {

    public MistColumnComponent(MistComponentContext componentContext) {
        super(componentContext);
    }

    /**
     * Both lists stay null until the first matching child call, and onCreateLayout checks for null
     * before looping.
     */
    private List<Component.Builder> mChildrenBuilder;
    private List<Component> mChildrenComponent;

    @Override
    public Column.Builder create(MistComponentContext context) {
        super.create(context);
        return Column.create(context.componentContext);
    }

    private Column.Builder mBuilder;

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        this.mComponentContext = c;
        // The column is rebuilt each pass, so children are re-added from the lists rather than
        // piling onto an old builder.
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
        // Builder children always come first: adding component A and then builder B lays them out
        // as B above A.
        if (null != mChildrenBuilder && !mChildrenBuilder.isEmpty()) {
            for (Component.Builder component : mChildrenBuilder) {
                mBuilder.child(component);
            }
        }
        if (null != mChildrenComponent && !mChildrenComponent.isEmpty()) {
            for (Component component : mChildrenComponent) {
                mBuilder.child(component);
            }
        }
        return mBuilder.build();
    }

    @Override
    protected Column.Builder initBuilder() {
        return Column.create(mComponentContext);
    }

    public static MistColumnComponent.Builder create(MistComponentContext mistContext, ExpressionContext expressionContext) {
        return create(0, 0, mistContext, expressionContext);
    }

    public static MistColumnComponent.Builder create(int defStyleAttr, int defStyleRes, MistComponentContext mistContext, ExpressionContext expressionContext) {
        MistColumnComponent.Builder builder = new MistColumnComponent.Builder();
        MistColumnComponent mistColumnComponent = new MistColumnComponent(mistContext);
        builder.init(mistContext.componentContext, defStyleAttr, defStyleRes, mistColumnComponent, expressionContext);
        return builder;
    }

    public static class Builder extends MistComponentBuilder<MistColumnComponent> {

        @Override
        protected void init(ComponentContext context, int defStyleAttr, int defStyleRes, MistColumnComponent mistComponentRef, ExpressionContext expressionContext) {

            super.init(context, defStyleAttr, defStyleRes, mistComponentRef, expressionContext);
            // The column builder is created at init so the component has one before any layout
            // runs.
            mistComponent.mBuilder = mistComponent.initBuilder();
        }

        /**
         * Creates the list on first use; adding the same builder twice adds it twice to the
         * column.
         */
        public void child(Component.Builder builder) {
            if (null == mistComponent.mChildrenBuilder) {
                mistComponent.mChildrenBuilder = new ArrayList<>();
            }
            mistComponent.mChildrenBuilder.add(builder);
        }

        /**
         * Component children go to their own list and are placed after all builder children at
         * layout time.
         */
        public void child(Component component) {
            if (null == mistComponent.mChildrenComponent) {
                mistComponent.mChildrenComponent = new ArrayList<>();
            }
            mistComponent.mChildrenComponent.add(component);
        }

    }

}

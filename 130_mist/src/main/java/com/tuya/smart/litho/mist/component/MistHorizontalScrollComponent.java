/*
 * Wraps a Litho HorizontalScroll so Mist styles can drive it. The static create methods make a new
 * component and its Builder, whose init prepares a HorizontalScroll builder. Each layout pass then
 * starts a new builder and applies the class style through the "style" parser, then the inline
 * style, then the transition key, before handing off to the parent's layout.
 */
package com.tuya.smart.litho.mist.component;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.HorizontalScroll;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;

/**
 * Mist Horizontal scroll
 */
public class MistHorizontalScrollComponent extends MistComponent{

    private HorizontalScroll.Builder mBuilder;

    public MistHorizontalScrollComponent(MistComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    public HorizontalScroll.Builder create(MistComponentContext c) {
        // Runs the parent's setup first, then returns a new HorizontalScroll builder made from the
        // Mist context's inner ComponentContext rather than the component's own mBuilder.
        super.create(c);
        return HorizontalScroll.create(c.componentContext);
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // Stored before initBuilder, which reads mComponentContext, so the new builder is bound to
        // this layout's context.
        mComponentContext = c;
        mBuilder = initBuilder();

        if (null != mClassStyle){
            ComponentAttributeParser parser = getAttributeParser("style");
            parser.parse("style",mClassStyle,mBuilder);
        }
        // The inline style is applied after the class style, so where both set the same builder
        // property the inline value is the one that stays.
        if (null != mStyle){
            styleFillBuilder(mStyle,mBuilder);
        }
        if (transition!=null){
            mBuilder.transitionKey(transitionKey);
        }
        return super.onCreateLayout(c);
    }

    @Override
    protected HorizontalScroll.Builder initBuilder() {
        return HorizontalScroll.create(mComponentContext);
    }

    public static Builder create(MistComponentContext c, ExpressionContext expressionContext){
        return create(0, 0, c, expressionContext);
    }

    public static Builder create(int defStyleAttr, int defStyleRes, MistComponentContext c, ExpressionContext expressionContext){
        Builder builder = new Builder();
        MistHorizontalScrollComponent component = new MistHorizontalScrollComponent(c);
        builder.init(c.componentContext, defStyleAttr, defStyleRes, component, expressionContext);
        return builder;
    }

    public static class Builder extends MistComponentBuilder<MistHorizontalScrollComponent> {

        @Override
        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, MistHorizontalScrollComponent mistComponent, ExpressionContext expressionContext) {
            super.init(c, defStyleAttr, defStyleRes, mistComponent, expressionContext);
            mistComponent.mBuilder = mistComponent.initBuilder();
        }
    }
}

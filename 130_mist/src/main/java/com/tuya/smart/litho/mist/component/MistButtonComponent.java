/*
 * Renders a button as a Litho Text component. The text builder starts at 14dip, centred vertically
 * and ellipsized at the end. When the layout is created, the class style, then the inline style,
 * then an optional transition key are applied to it. The static create methods pair a new
 * component with a Builder whose init prepares the first text builder. The button's style parser
 * extends the text style parser with "title" and "title-color" keys.
 */
package com.tuya.smart.litho.mist.component;

import android.text.TextUtils;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.Text;
import com.facebook.litho.widget.VerticalGravity;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;

public class MistButtonComponent extends MistComponent {

    public MistButtonComponent(MistComponentContext componentContext) {
        super(componentContext);
        // Registering "style" in the extension map makes getAttributeParser("style") return this
        // parser instead of the base one, so the title keys become resolvable for this component.
        appendExtensionAttributeParser("style", new ButtonNodeStyleParser());
    }

    private Text.Builder mBuilder;

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        this.mComponentContext = c;

        System.currentTimeMillis();
        // A fresh builder is made on every layout pass, replacing the one Builder.init stored, so
        // styles from an earlier pass do not carry over.
        mBuilder = (Text.Builder) initBuilder();
        if (null != mClassStyle) {
            ComponentAttributeParser parser = getAttributeParser("style");
            parser.parse("style", mClassStyle, mBuilder);
        }
        // This runs after the class style, so for a property both set, the inline value is the
        // last one written to the builder.
        if (null != mStyle) {
            styleFillBuilder(mStyle, mBuilder);
        }
        // transition is non-null only after parseNodeAnimation, which built it with this same key,
        // so the key ties the rendered text to that transition.
        if (transition != null) {
            mBuilder.transitionKey(transitionKey);
        }
        return mBuilder.build();
    }

    @Override
    public Component.Builder initBuilder() {
        return (Component.Builder) Text.create(mComponentContext)
                .textSizeDip(14)
                .verticalGravity(VerticalGravity.CENTER)
                .ellipsize(TextUtils.TruncateAt.END);
    }

    public static MistButtonComponent.Builder create(MistComponentContext mistContext, ExpressionContext expressionContext) {
        // Passing 0 for both means no default style attribute or resource.
        return create(0, 0, mistContext, expressionContext);
    }

    public static MistButtonComponent.Builder create(int defStyleAttr, int defStyleRes, MistComponentContext mistContext, ExpressionContext expressionContext) {
        MistButtonComponent.Builder builder = new MistButtonComponent.Builder();
        MistButtonComponent mistButtonComponent = new MistButtonComponent(mistContext);
        builder.init(mistContext.componentContext, defStyleAttr, defStyleRes, mistButtonComponent, expressionContext);
        return builder;
    }

    public static class Builder extends MistComponentBuilder<MistButtonComponent> {
        @Override
        protected void init(ComponentContext context, int defStyleAttr, int defStyleRes, MistButtonComponent mistComponentRef, ExpressionContext expressionContext) {

            super.init(context, defStyleAttr, defStyleRes, mistComponentRef, expressionContext);
            // The text builder is needed before layout, so it is created as soon as the component
            // is attached.
            mistComponent.mBuilder = (Text.Builder) mistComponent.initBuilder();
        }

    }

    static class ButtonNodeStyleParser extends MistTextComponent.TextComponentStyleParser {
        ButtonNodeStyleParser() {
            appendExtensionAttributeParser("title", new MistTextComponent.TextAttributeParser());
            appendExtensionAttributeParser("title-color", new MistTextComponent.ColorAttributeParser());
        }
    }

}

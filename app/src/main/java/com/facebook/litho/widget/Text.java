package com.facebook.litho.widget;

import com.facebook.litho.ComponentContext;

/** Stand-in for Litho's Text: a TextView with the given text and text style. */
public class Text extends BaseText {

    Text() {
        super("Text");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, 0, 0, new Text());
        return builder;
    }

    public static class Builder extends TextBuilder<Builder> {
        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public Text build() {
            return (Text) super.build();
        }
    }
}

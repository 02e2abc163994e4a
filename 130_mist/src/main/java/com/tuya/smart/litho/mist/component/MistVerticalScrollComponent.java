/*
 * Produces a Litho VerticalScroll: create runs the base MistComponent setup, then returns a new
 * VerticalScroll builder on the context's Litho ComponentContext.
 */
package com.tuya.smart.litho.mist.component;

import com.facebook.litho.widget.VerticalScroll;
import com.tuya.smart.litho.mist.MistComponentContext;

public class MistVerticalScrollComponent extends MistComponent {
    public MistVerticalScrollComponent(MistComponentContext context) {
        super(context);
    }

    @Override
    public VerticalScroll.Builder create(MistComponentContext context) {
        super.create(context);
        return VerticalScroll.create(context.componentContext);
    }
}

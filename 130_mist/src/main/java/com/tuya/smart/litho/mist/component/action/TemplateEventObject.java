/*
 * Captures an event declaration for later use: the raw event object, a once flag, the component
 * context, and a clone of the item's expression context taken at construction time.
 */
package com.tuya.smart.litho.mist.component.action;

import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;

public class TemplateEventObject {
  public final Object eventObject;
  public final ExpressionContext expressionContext;
  public final boolean once;
  public final MistComponentContext mMistComponentContext;

  public TemplateEventObject(MistComponentContext context, Object eventObject, boolean once) {
    this.expressionContext = context.item.getExpressionContext().clone();
    mMistComponentContext = context;
    this.eventObject = eventObject;
    this.once = once;
  }
}

/*
 * Carries one template event from its declaration to its execution. The Builder evaluates the
 * declared event object once, at create time. The resulting ComponentEvent runs it on each invoke:
 * the sender is exposed to expressions as _sender_, each action's param is evaluated against the
 * same expression context, and the item's controller runs the action. An optional callback is then
 * told about each action. The event object is either one action object or an array of them.
 */
package com.tuya.smart.litho.mist.component.action;

import android.view.View;

import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.template.TemplateElement;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.template.TemplateObjectArray;
import com.tuya.smart.litho.mist.util.TemplateExpressionUtil;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class ComponentEvent {
  public final MistComponentContext context;
  public final String eventName;
  public final TemplateElement eventObject;
  public final ExpressionContext expressionContext;
  public final View view;
  public final ComponentEventInvocationCallback callback;

  private ComponentEvent(
      MistComponentContext context,
      String eventName,
      TemplateElement eventObject,
      ExpressionContext expressionContext,
      View view,
      ComponentEventInvocationCallback callback) {

    this.context = context;
    this.eventName = eventName;
    this.eventObject = eventObject;
    this.expressionContext = expressionContext;
    this.view = view;
    this.callback = callback;
  }

  public void invoke(Object sender) {
    // _sender_ is visible to param expressions only between this push and the matching pop below.
    expressionContext.pushVariableWithKey("_sender_", sender);
    // Any other element type runs nothing, but the variable is still pushed and popped.
    if (eventObject instanceof TemplateObject) {
      invokeEventObject((TemplateObject) eventObject);
    } else if (eventObject instanceof TemplateObjectArray) {
      invokeEventObjectArray((TemplateObjectArray) eventObject);
    }
    expressionContext.popVariableWithKey("_sender_");
  }

  void invokeEventObject(TemplateObject eventObject) {
    ItemController controller = context.item.getController();
    // Two shapes are accepted. With a type key, type names the single action and param is its
    // argument, e.g. {type: openUrl, param: x}. Without it, each entry is its own action, with the
    // key as type and the value as param, so {alert: hi, updateState: {...}} runs two actions.
    if (eventObject.containsKey("type")) {
      String type = (String) eventObject.getValueAt("type");
      Object param = eventObject.getValueAt("param");
      param = TemplateExpressionUtil.computeExpression(param, expressionContext);
      controller.invokeAction(this, type, param);
      if (callback != null) {
        // The callback always gets a Map: a Map param is passed as is, and anything else is
        // wrapped as {type: param}, so alert with hi arrives as {alert: hi}. Its eventName
        // argument receives the action type, not this event's eventName.
        callback.onInvoke(
            view, type, param instanceof Map ? (Map) param : Collections.singletonMap(type, param));
      }
    } else {
      Set<Map.Entry<String, Object>> set = eventObject.entrySet();
      for (Map.Entry<String, Object> e : set) {
        String type = e.getKey();
        Object param = e.getValue();
        param = TemplateExpressionUtil.computeExpression(param, expressionContext);
        controller.invokeAction(this, type, param);
        if (callback != null) {
          callback.onInvoke(
              view,
              type,
              param instanceof Map ? (Map) param : Collections.singletonMap(type, param));
        }
      }
    }
  }

  void invokeEventObjectArray(TemplateObjectArray eventObjectArray) {
    for (int i = 0; i < eventObjectArray.size(); i++) {
      // Every element must be a TemplateObject; any other element makes the cast throw.
      invokeEventObject((TemplateObject) eventObjectArray.getValueAt(i));
    }
  }

  public static Builder builder(MistComponentContext context) {
    return new Builder(context);
  }

  public interface ComponentEventInvocationCallback {
    void onInvoke(Object view, String eventName, Map params);
  }

  public static class Builder {
    final MistComponentContext context;
    ExpressionContext expressionContext;
    Object eventObject;
    ComponentEventInvocationCallback callback;
    View view;

    Builder(MistComponentContext context) {
      this.context = context;
    }

    public Builder setExpressionContext(ExpressionContext expressionContext) {
      this.expressionContext = expressionContext;
      return this;
    }

    public Builder setEventObject(Object eventObject) {
      this.eventObject = eventObject;
      return this;
    }

    public Builder setView(View view) {
      this.view = view;
      return this;
    }

    public Builder setCallback(ComponentEventInvocationCallback callback) {
      this.callback = callback;
      return this;
    }

    /**
     * The stored event object must evaluate to a TemplateElement, otherwise the cast throws at
     * creation time.
     */
    public ComponentEvent create(String eventName) {
      // Expressions in the event object itself are resolved here, once; the params inside it are
      // evaluated again on every invoke.
      final TemplateElement eventObject =
          (TemplateElement) TemplateExpressionUtil.computeExpression(this.eventObject, expressionContext);

      return new ComponentEvent(
          context, eventName, eventObject, expressionContext, view, callback);
    }
  }
}

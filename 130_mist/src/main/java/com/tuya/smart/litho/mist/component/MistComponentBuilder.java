/*
 * Litho builder that wraps a single MistComponent and records template data on it (class style,
 * inline style and animation transition) before the component lays itself out. init must run
 * before any parse method, since each one writes through mistComponent. build returns the wrapped
 * component and release clears the reference, so after build the parse methods would fail on a
 * null field.
 */
package com.tuya.smart.litho.mist.component;

import android.text.TextUtils;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.tuya.smart.litho.mist.component.parser.ComponentAnimationParser;
import com.tuya.smart.litho.mist.component.parser.IParseNodeStyle;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.util.TemplateExpressionUtil;

import java.util.Iterator;
import java.util.Map;

public class MistComponentBuilder<T extends MistComponent> extends Component.Builder implements IParseNodeStyle {

    T mistComponent;

    protected void init(ComponentContext context, int defStyleAttr, int defStyleRes, T mistComponentRef, ExpressionContext expressionContext) {
        super.init(context, defStyleAttr, defStyleRes, mistComponentRef);
        mistComponent = mistComponentRef;
        mistComponent.isDirty = false;
        // The component evaluates its styles against a clone of the caller's expression context
        // rather than the instance passed in.
        mistComponent.mExpressionContext = expressionContext.clone();
    }

    @Override
    public Component.Builder getThis() {
        return this;
    }

    @Override
    public Component build() {
        // The reference is saved before release sets the field to null.
        Component result = mistComponent;
        release();
        return result;
    }

    @Override
    protected void release() {
        super.release();
        mistComponent = null;
    }

    @Override
    public void parseNodeClass(TemplateObject style) {
        mistComponent.mClassStyle = style;
    }

    @Override
    public void parseNodeStyle(TemplateObject style) {
        mistComponent.mStyle = style;
    }

    @Override
    public void parseNodeAnimation(TemplateObject animation) {
        // The component's own transitionKey is passed so the key set in onCreateLayout matches
        // this transition.
        mistComponent.transition = new ComponentAnimationParser().parse(animation, mistComponent.transitionKey);
    }

    /**
     * Returns true only if a "gone" entry evaluates to Boolean true. A non-Boolean result, or no
     * "gone" key at all, counts as visible.
     */
    @Override
    public boolean isNodeGone(TemplateObject style) {
        Iterator<Map.Entry<String, Object>> it = style.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, Object> e = it.next();
            String key = e.getKey();
            if (TextUtils.equals("gone", key)) {
                Object value = TemplateExpressionUtil.computeExpression(e.getValue(), mistComponent.mExpressionContext);
                if (value instanceof Boolean && (Boolean) value) {
                    return true;
                }
            }
        }
        return false;
    }
}

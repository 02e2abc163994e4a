/*
 * Renders one recycler row by binding the row's data into its expression context and then building
 * the row from the shared template and styles. create makes the instance and Builder.init stores
 * the template, styles and context on it; at layout time onCreateLayout may set _item_ and then
 * hands everything to MistComponentBuilder.parseTemplate.
 */
package com.tuya.smart.litho.mist.component;

import android.util.Log;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.core.expression.ExpressionNode;
import com.tuya.smart.litho.mist.core.expression.Value;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.util.TemplateExpressionUtil;

import java.util.List;

public class MistRecyclerItemComponent extends MistComponent {

    private TemplateObject initLayout;
    private TemplateObject initStyles;

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        mComponentContext = c;
        if (null != initLayout) {
            // When the template has a repeat expression that evaluates to a List, the element at
            // _index_ becomes _item_; for example a repeat of [a, b, c] with _index_ 1 pushes the
            // computed form of b.
            Object repeatObject = initLayout.getValueAt("repeat");
            List<Object> list = null;
            if (repeatObject instanceof ExpressionNode) {
                Value value = ((ExpressionNode) repeatObject).compute(mExpressionContext);
                if (value.value instanceof List) {
                    list = (List<Object>) value.value;
                }
            }
            // _index_ must hold an Integer within the list's bounds; without a List, _item_ is
            // pushed as null.
            mExpressionContext.pushVariableWithKey("_item_", list != null ?
                    TemplateExpressionUtil.computeExpression(list.get((Integer) mExpressionContext.valueForKey("_index_").value), mExpressionContext) : null);
        }
        // Layout, styles and the updated context are passed together, so the template can refer to
        // _item_ and _index_.
        Component component = com.tuya.smart.litho.mist.MistComponentBuilder.parseTemplate(initLayout, initStyles, mMistComponentContext, mExpressionContext);
        Log.i("RECYCLER--", "onItemCreate::::::" + component);
        return component;
    }

    public MistRecyclerItemComponent(MistComponentContext componentContext) {
        super(componentContext);
    }

    public static Builder create(MistComponentContext mistContext, TemplateObject initLayout, TemplateObject initStyles, ExpressionContext expressionContext) {
        return create(0, 0, mistContext, initLayout, initStyles, expressionContext);
    }

    public static Builder create(int defStyleAttr, int defStyleRes, MistComponentContext mistContext, TemplateObject initLayout, TemplateObject initStyles, ExpressionContext expressionContext) {
        Builder builder = new Builder();
        MistRecyclerItemComponent instance = new MistRecyclerItemComponent(mistContext);
        builder.init(mistContext.componentContext, defStyleAttr, defStyleRes, initLayout, initStyles, instance, expressionContext);
        return builder;
    }

    public static class Builder extends MistComponentBuilder<MistRecyclerItemComponent> {

        @Override
        protected void init(ComponentContext context, int defStyleAttr, int defStyleRes, MistRecyclerItemComponent mistComponentRef, ExpressionContext expressionContext) {
            super.init(context, defStyleAttr, defStyleRes, mistComponentRef, expressionContext);
        }

        /**
         * Used by create; sets the component, its dirty flag, context, template and styles
         * directly.
         */
        public void init(ComponentContext componentContext, int defStyleAttr, int defStyleRes, TemplateObject initLayout, TemplateObject initStyles, MistRecyclerItemComponent instance, ExpressionContext expressionContext) {
            mistComponent = instance;
            mistComponent.isDirty = false;
            mistComponent.mExpressionContext = expressionContext;
            mistComponent.initLayout = initLayout;
            mistComponent.initStyles = initStyles;
        }
    }
}

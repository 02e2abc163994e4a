/*
 * Turns a template model's layout tree into a Litho component by walking template objects
 * recursively. Each node first pushes its "vars" onto the shared ExpressionContext. It then picks
 * a builder from its "type", or falls back to a row, column or plain component, and applies class
 * styles, inline attributes, animation and children. On a normal return it pops the vars it
 * pushed. Children carrying "repeat" are built once per iteration with "_index_" and "_item_"
 * pushed, while recycler nodes instead collect cloned contexts and hand them to the recycler
 * builder. Because one context is mutated throughout, every push must be matched by a pop.
 */
package com.tuya.smart.litho.mist;

import android.text.TextUtils;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.widget.HorizontalScroll;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.component.MistButtonComponent;
import com.tuya.smart.litho.mist.component.MistColumnComponent;
import com.tuya.smart.litho.mist.component.MistComponent;
import com.tuya.smart.litho.mist.component.MistEditTextComponent;
import com.tuya.smart.litho.mist.component.MistImageComponent;
import com.tuya.smart.litho.mist.component.MistRecyclerComponent;
import com.tuya.smart.litho.mist.component.MistRowComponent;
import com.tuya.smart.litho.mist.component.MistTextComponent;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.component.parser.IParseNodeStyle;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.core.expression.ExpressionNode;
import com.tuya.smart.litho.mist.core.expression.Value;
import com.tuya.smart.litho.mist.flex.MistTemplateModelImpl;
import com.tuya.smart.litho.mist.template.TemplateElement;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.template.TemplateObjectArray;
import com.tuya.smart.litho.mist.util.TemplateExpressionUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MistComponentBuilder {

    /**
     * Maps template "type" strings to dedicated component classes. Any type not listed, including
     * "scroll", takes the row, column or plain-component fallback in parseTemplate.
     */
    static HashMap<String, Class<? extends MistComponent>> sComponentClassMap = new HashMap<String, Class<? extends MistComponent>>() {
        {
            put("text", MistTextComponent.class);
            put("button", MistButtonComponent.class);
            put("image", MistImageComponent.class);
            put("textfield", MistEditTextComponent.class);
            put("recycler", MistRecyclerComponent.class);
        }};

    /**
     * A fresh ExpressionContext is supplied when the caller passes null, because parseTemplate
     * pushes onto and pops from the context it is given.
     */
    public static Component fromTemplateComponent(MistComponentContext componentContext, TemplateModel implement, ExpressionContext expressionContext) {
        if (null == expressionContext) {
            expressionContext = new ExpressionContext();
        }
        return componentBuild(componentContext, implement, expressionContext);
    }

    public static Component componentBuild(MistComponentContext componentContext, TemplateModel implement, ExpressionContext expressionContext) {
        // The cast requires the model to be a MistTemplateModelImpl; any other implementation
        // throws ClassCastException here.
        MistTemplateModelImpl impl = (MistTemplateModelImpl) implement;
        TemplateObject templateLayout = impl.getTemplateLayout();
        TemplateObject templateStyles = impl.getTemplateStyle();
        return parseTemplate(templateLayout, templateStyles, componentContext, expressionContext);
    }

    /**
     * Builds one template node and returns its component, or null when the node is gone. Before a
     * normal return, variables pushed here are popped, so the caller gets back the context as it
     * was.
     */
    public static Component parseTemplate(TemplateObject tpl, TemplateObject styles, MistComponentContext componentContext, ExpressionContext expressionContext) {
        //parse vars.
        TemplateElement vars = (TemplateElement) tpl.getValueAt("vars");
        // Keeps the pushed names in order so popLocalVariables can undo them in reverse.
        List<String> localIdentifiers = new ArrayList<>();
        if (null != vars && !vars.isEmpty()) {
            if (vars instanceof TemplateObject) {
                for (Map.Entry<String, Object> e : ((TemplateObject) vars).entrySet()) {
                    // Each value is computed against the context as it stands, so it can read
                    // variables pushed earlier in this loop.
                    expressionContext.pushVariableWithKey(e.getKey(), TemplateExpressionUtil.computeExpression(e.getValue(), expressionContext));
                    localIdentifiers.add(e.getKey());
                }
            } else if (vars instanceof TemplateObjectArray) {
                // The array form is a list of objects whose entries are pushed in list order, so
                // later entries can refer to earlier ones.
                for (Object o : (TemplateObjectArray) vars) {
                    TemplateObject pair = (TemplateObject) o;
                    for (Map.Entry<String, Object> e : pair.entrySet()) {
                        expressionContext.pushVariableWithKey(e.getKey(), TemplateExpressionUtil.computeExpression(e.getValue(), expressionContext));
                        localIdentifiers.add(e.getKey());
                    }
                }
            }
        }

        MistComponent component = null;
        Component.Builder mistBuilder = null;
        Object rawType = tpl.getValueAt("type");
        Object rawChildren = tpl.getValueAt("children");
        Object style = tpl.getValueAt("style");
        Object animation = tpl.getValueAt("animation");
        // Defaults to horizontal; only a non-empty style.direction replaces it, and below only the
        // exact value "vertical" selects column or vertical behaviour.
        String direction = "horizontal";
        if (null != style) {
            TemplateObject tempStyle = (TemplateObject) style;
            String tempDirection = (String) tempStyle.getValueAt("direction");
            if (!TextUtils.isEmpty(tempDirection)) {
                direction = tempDirection;
            }
        }

        // The type may be an expression evaluated now; a missing type becomes the empty string.
        String type = (String) (rawType instanceof ExpressionNode ? ((ExpressionNode) rawType).compute(expressionContext).value : rawType == null ? "" : rawType);
        // An empty or unmapped type leaves clazz null, which triggers the fallback branch.
        Class<? extends MistComponent> clazz = TextUtils.isEmpty(type) ? null : sComponentClassMap.get(type);
        boolean isRecycler = false;
        if (null == clazz) {
            if (null != rawChildren) {
                // Example: type "scroll" with children and direction "vertical" becomes
                // MistColumnComponent; with no direction it becomes MistRowComponent; with no
                // children it becomes a plain MistComponent.
                clazz = TextUtils.equals("vertical", direction) ? MistColumnComponent.class : MistRowComponent.class;
            } else {
                clazz = MistComponent.class;
            }
            try {
                // Fallback classes need a public constructor taking MistComponentContext. The
                // instance kept in component is later used for class styles and for looking up
                // attribute parsers.
                Constructor<? extends MistComponent> constructor = clazz.getConstructor(MistComponentContext.class);
                component = constructor.newInstance(componentContext);
                // Column and row builders come from their static create methods, which also
                // receive the expression context; the plain component uses its instance create.
                if (clazz == MistColumnComponent.class) {
                    mistBuilder = MistColumnComponent.create(componentContext, expressionContext);
                } else {
                    if (clazz == MistRowComponent.class) {
                        mistBuilder = MistRowComponent.create(componentContext, expressionContext);
                    } else {
                        mistBuilder = component.create(componentContext);
                    }
                }
            } catch (Throwable t) {
                // Any reflection or construction failure is rethrown with the type attached.
                String msg = "Error occur while create DisplayNode instance, type=" + type;
                throw new RuntimeException(msg, t);
            }
        } else {
            try {
                // The recycler starts with an empty list because its items arrive later through
                // builderItemData; isRecycler stops children from being built inline.
                if (clazz == MistRecyclerComponent.class) {
                    mistBuilder = MistRecyclerComponent.create(componentContext, new ArrayList());
                    isRecycler = true;
                } else {
                    // Mapped classes must expose a static create(MistComponentContext,
                    // ExpressionContext), since it is invoked with a null receiver.
                    Method onCreate = clazz.getMethod("create", MistComponentContext.class, ExpressionContext.class);
                    mistBuilder = (Component.Builder) onCreate.invoke(null, componentContext, expressionContext);
                }
            } catch (Throwable t) {
                String msg = "Error occur while create DisplayNode instance, type=" + type;
                throw new RuntimeException(msg, t);
            }
        }

        //支持类样式解析
        if (null != styles && !styles.isEmpty()) {
            // "class" may be a single name or a list of names; each named entry from styles is
            // applied, in list order.
            Object styleClassObj = tpl.getValueAt("class");
            if (styleClassObj instanceof String) {
                if (styles.containsKey(styleClassObj)) {
                    String styleClassName = (String) styleClassObj;
                    TemplateObject o = (TemplateObject) styles.getValueAt(styleClassName);
                    // On the fallback path the component instance parses the style into the
                    // builder; otherwise only an IParseNodeStyle builder receives it.
                    if (null != component) {
                        component.parseNodeStyle(o, mistBuilder);
                    } else if (mistBuilder instanceof IParseNodeStyle) {
                        ((IParseNodeStyle) mistBuilder).parseNodeClass(o);
                    }
                }
            } else if (styleClassObj instanceof List) {
                List styleClasses = (List) styleClassObj;
                for (Object styleClassItem : styleClasses) {
                    String styleClassName = (String) styleClassItem;
                    TemplateObject o = (TemplateObject) styles.getValueAt(styleClassName);
                    if (null != component) {
                        component.parseNodeStyle(o, mistBuilder);
                    } else if (mistBuilder instanceof IParseNodeStyle) {
                        ((IParseNodeStyle) mistBuilder).parseNodeClass(o);
                    }
                }
            }
        }

        //解析控件style属性
        if (mistBuilder instanceof IParseNodeStyle) {
            // The builder decides whether the node is gone. Locals are popped before returning
            // null so the context stays balanced, and the parent then skips this child.
            if (((IParseNodeStyle) mistBuilder).isNodeGone(tpl)) {
                popLocalVariables(expressionContext, localIdentifiers);
                return null;
            } else {
                ((IParseNodeStyle) mistBuilder).parseNodeStyle(tpl);
            }
        } else {
            // The generic path visits every key of the node, dispatching each to an attribute
            // parser.
            for (Map.Entry<String, Object> e : tpl.entrySet()) {
                String key = e.getKey();
                // "gone" is evaluated as an expression, and only a Boolean true removes the node.
                if (TextUtils.equals("gone", key)) {
                    Object value = TemplateExpressionUtil.computeExpression(e.getValue(), expressionContext);
                    if ((value instanceof Boolean) && ((Boolean) value).booleanValue()) {
                        popLocalVariables(expressionContext, localIdentifiers);
                        return null;
                    }
                }
                // Parsers marked as skipped bypass evaluation entirely. Other values are computed
                // first and passed to the parser; keys with no parser are evaluated but ignored.
                ComponentAttributeParser parser = component.getAttributeParser(key);
                if (parser instanceof ComponentAttributeParser.SkippedAttributeParser) {
                    continue;
                }
                Object value = TemplateExpressionUtil.computeExpression(e.getValue(), expressionContext);
                if (parser != null) {
                    parser.parse(key, value, mistBuilder);
                }
            }
        }

        //解析控件动画
        if (null != animation && animation instanceof TemplateObject && mistBuilder instanceof IParseNodeStyle) {
            ((IParseNodeStyle) mistBuilder).parseNodeAnimation((TemplateObject) animation);
        }

        // Reassigned for each child, since each child decides independently whether it repeats.
        boolean repeatMode = false;
        if (null != rawChildren) {
            TemplateObjectArray children = (TemplateObjectArray) rawChildren;

            for (int i = 0; i < children.size(); i++) {
                TemplateObject o = (TemplateObject) children.get(i);
                Component builder = null;
                repeatMode = o.containsKey("repeat");
                // A child without "repeat" runs the loop below exactly once.
                int repeat = 1;
                List iterableList = null;
                if (repeatMode) {
                    Object repeatObject = o.getValueAt("repeat");
                    // A numeric repeat builds that many copies with _item_ null; for example,
                    // repeat 3 gives _index_ 0, 1 and 2.
                    if (repeatObject instanceof Number) {
                        repeat = ((Number) repeatObject).intValue();
                    } else if (repeatObject instanceof TemplateObjectArray) {
                        // A literal array iterates its elements, and each element is evaluated as
                        // the _item_ for its turn.
                        iterableList = (List) repeatObject;
                        repeat = iterableList.size();
                    } else if (repeatObject instanceof ExpressionNode) {
                        // For an expression, a null Value or null result gives zero copies, a
                        // Number gives a count, a List or object array is iterated, and any other
                        // value becomes a single item.
                        Value value = ((ExpressionNode) repeatObject).compute(expressionContext);
                        if (value == null) {
                            repeat = 0;
                        } else {
                            if (value.value instanceof Number) {
                                repeat = ((Number) value.value).intValue();
                            } else if (value.value instanceof List) {
                                iterableList = (List) value.value;
                                repeat = iterableList.size();
                            } else if (null != value.value && value.value.getClass().isArray()) {
                                iterableList = Arrays.asList((Object[]) value.value);
                                repeat = iterableList.size();
                            } else if (null != value.value) {
                                repeat = 1;
                                iterableList = Collections.singletonList(value.value);
                            } else {
                                repeat = 0;
                            }
                        }
                    }
                }

                // Only filled for recyclers, with one context snapshot per iteration.
                List<ExpressionContext> expressionContextList = new ArrayList<>();
                for (int j = 0; j < repeat; j++) {
                    if (repeatMode) {
                        // _index_ and _item_ are pushed before recursing so the child's
                        // expressions can read them, and popped right after so the next iteration
                        // and later siblings cannot.
                        expressionContext.pushVariableWithKey("_index_", j);
                        expressionContext.pushVariableWithKey("_item_", null != iterableList ? TemplateExpressionUtil.computeExpression(iterableList.get(j), expressionContext) : null);
                        if (isRecycler) {
                            // The clone captures _index_ and _item_ before they are popped,
                            // because recycler items are built later from these snapshots.
                            ExpressionContext clone = expressionContext.clone();
                            expressionContextList.add(clone);
                        }
                    }
                    if (!isRecycler) {
                        // Recursion shares this same context; the child pops its own vars before
                        // returning.
                        builder = parseTemplate(o, styles, componentContext, expressionContext);
                    }
                    if (repeatMode) {
                        expressionContext.popVariableWithKey("_index_");
                        expressionContext.popVariableWithKey("_item_");
                    }
                    // A null result means the child was gone and is left out. A row builder takes
                    // it through its own child method, and any other container builder is treated
                    // as a column builder.
                    if (null != builder && !isRecycler) {
                        if (mistBuilder instanceof MistRowComponent.Builder) {
                            ((MistRowComponent.Builder) mistBuilder).child(builder);
                        } else {
                            ((MistColumnComponent.Builder) mistBuilder).child(builder);
                        }
                    }
                }
                // Called once per child template with all of that child's iteration contexts; the
                // direction is 1 for "vertical" and 0 otherwise.
                if (isRecycler) {
                    ((MistRecyclerComponent.Builder) mistBuilder).direction(TextUtils.equals("vertical", direction) ? 1 : 0).builderItemData(o, styles, expressionContextList);
                }
            }
        }
        // A "scroll" node wraps its container: a row goes into a HorizontalScroll and anything
        // else into a Column. Recyclers are left unwrapped.
        if (TextUtils.equals("scroll", type)) {
            if (!isRecycler) {
                if (mistBuilder instanceof MistRowComponent.Builder) {
                    mistBuilder = HorizontalScroll.create(componentContext.componentContext).contentProps(mistBuilder);
                } else {
                    mistBuilder = Column.create(componentContext.componentContext).child(mistBuilder);
                }
            }
        }

        // Locals are popped only after the build, which returns the context to the state the
        // caller passed in.
        Component result = mistBuilder.build();
        popLocalVariables(expressionContext, localIdentifiers);
        return result;
    }

    /**
     * Pops in reverse push order; for example, vars a then b are popped b then a.
     */
    private static void popLocalVariables(ExpressionContext expressionContext, List<String> localIdentifiers) {
        for (int i = localIdentifiers.size() - 1; i >= 0; i--) {
            expressionContext.popVariableWithKey(localIdentifiers.get(i));
        }
    }
}

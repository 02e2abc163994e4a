/*
 * Base Litho component for template-driven nodes, defaulting to a Row layout. It maps template
 * attribute keys to parsers, applies style maps onto Litho builders and wires event keys to click,
 * long-click and visible handlers. Parser lookup checks this instance's extension map, then the
 * active style parser, then the base map, where structural keys are skipped. Tap and long-press
 * handlers post their work to the view's queue through triggerTemplateEvent, which refreshes the
 * event's expression state before invoking it. MistComponentBuilder fills mStyle, mClassStyle and
 * transition before subclasses build their layout in onCreateLayout.
 */
package com.tuya.smart.litho.mist.component;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EventDispatcher;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.LongClickEvent;
import com.facebook.litho.Row;
import com.facebook.litho.Transition;
import com.facebook.litho.VisibleEvent;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.component.action.ComponentEvent;
import com.tuya.smart.litho.mist.component.action.TemplateEventObject;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.component.parser.ComponentEventParser;
import com.tuya.smart.litho.mist.component.parser.ComponentStyleParser;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.util.IDUtils;
import com.tuya.smart.litho.mist.util.TemplateExpressionUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class MistComponent extends Component {

    /**
     * This is an instance field, so each component gets its own map, and the event parsers added
     * in the constructor stay with that instance. Structural keys map to the skip parser so
     * styleFillBuilder ignores them.
     */
    private Map<String, ComponentAttributeParser> sAttributeParserMap = new HashMap<String, ComponentAttributeParser>() {
        {
            put("type", ComponentAttributeParser.SKIPPED_ATTRIBUTE_PARSER);
            put("children", ComponentAttributeParser.SKIPPED_ATTRIBUTE_PARSER);
            put("repeat", ComponentAttributeParser.SKIPPED_ATTRIBUTE_PARSER);
            put("vars", ComponentAttributeParser.SKIPPED_ATTRIBUTE_PARSER);
            put("class", ComponentAttributeParser.SKIPPED_ATTRIBUTE_PARSER);

            put("style", new ComponentStyleParser());
        }
    };

    /**
     * Subclass constructors fill this map, and its entries take priority over every other lookup
     * in getAttributeParser.
     */
    private Map<String, ComponentAttributeParser<? extends Component.Builder>> extensionAttributeParserMap = new HashMap<>();
    protected MistComponentContext mMistComponentContext;
    protected Component mComponent;
    protected ExpressionContext mExpressionContext;
    protected ComponentContext mComponentContext;
    protected boolean isDirty;
    protected TemplateObject mStyle;
    protected TemplateObject mClassStyle;
    protected Map<String, TemplateEventObject> eventObjects = new HashMap<>();

    /**
     * This is static, so each constructor overwrites it with the application context shared by all
     * instances.
     */
    protected static Context application;

    @Nullable
    protected Transition transition;
    /**
     * Each instance has a random key, and the same value is used for the parsed transition and the
     * builder's transitionKey, so the two match.
     */
    protected String transitionKey = UUID.randomUUID().toString();

    protected Transition onCreateTransition(ComponentContext c) {
        return transition;
    }


    public MistComponent(MistComponentContext context) {
        super("MistComponent");
        this.mMistComponentContext = context;
        this.mComponentContext = context.componentContext;
        application = context.context.getApplicationContext();
        // Each event key gets its own parser. "on-tap-once" is the only "-once" key registered here.
        for (String key : KEYS) {
            // Each key gets a new inner-class parser bound to this component, so it records into
            // this instance's eventObjects and context.
            sAttributeParserMap.put(key, new NodeEventParser());
        }
    }

    static public class BaseComponentStyleParser extends ComponentStyleParser<Component.Builder> {

        public BaseComponentStyleParser() {
            super();
        }

    }

    public Component.Builder create(MistComponentContext context) {
        return Row.create(context.componentContext);
    }

    protected Component.Builder initBuilder(ComponentContext componentContext) {
        return Row.create(componentContext);
    }

    protected Component.Builder initBuilder() {
        return Row.create(mMistComponentContext.componentContext);
    }

    /**
     * Every value is evaluated against mExpressionContext before it is parsed. Keys that resolve
     * to no parser are evaluated but ignored. When "gone" evaluates to Boolean true, the method
     * returns at once and no later entry in iteration order is applied.
     */
    protected void styleFillBuilder(TemplateObject style, Component.Builder builder) {

        Iterator<Map.Entry<String, Object>> it = style.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> e = it.next();
            String key = e.getKey();
            ComponentAttributeParser parser = getAttributeParser(key);
            // A null parser fails this instanceof check, so unknown keys fall through to the null
            // check below.
            if (parser instanceof ComponentAttributeParser.SkippedAttributeParser)
                continue;
            Object value = TemplateExpressionUtil.computeExpression(e.getValue(), mExpressionContext);
            if (parser != null) {
                if (TextUtils.equals("gone", key)) {
                    if (value instanceof Boolean && (Boolean) value) {
                        return;
                    }
                }
                parser.parse(key, value, builder);
            }
        }
    }

    public void setComponent(Component component) {
        this.mComponent = component;
    }

    protected void appendExtensionAttributeParser(String attr, ComponentAttributeParser<? extends Component.Builder> parser) {
        extensionAttributeParserMap.put(attr, parser);
    }

    public void parseNodeStyle(TemplateObject style, Component.Builder builder) {
        ComponentAttributeParser parser = getAttributeParser("style");
        parser.parse("style", style, builder);
    }

    /**
     * Resolution order, for example on a button: "title" is not in the extension map, so the style
     * parser is taken from the extension map ("style" is registered there). Its
     * TextAttributeParser entry for "title" is returned. A key such as "on-tap" falls through to
     * the base map if the style parser has no entry for it.
     */
    public ComponentAttributeParser getAttributeParser(String key) {
        if (extensionAttributeParserMap.containsKey(key)) {
            return extensionAttributeParserMap.get(key);
        } else {
            // An extension "style" parser overrides the base one for this lookup, and the cast
            // assumes whichever is found is a ComponentStyleParser.
            ComponentStyleParser<Component.Builder> parser = (ComponentStyleParser<Component.Builder>) ((ComponentAttributeParser) (extensionAttributeParserMap.containsKey("style") ? extensionAttributeParserMap.get("style") : sAttributeParserMap.get("style")));
            if (parser != null) {
                ComponentAttributeParser styleParser = parser.getAttributeParser(key);
                if (styleParser != null)
                    return styleParser;
            }
            return sAttributeParserMap.get(key);
        }
    }

    static boolean isDebug = false;

    /**
     * Stores the event object under its key, replacing any earlier one for the same key. Names
     * containing "on-tap" (including "on-tap-once") get a click handler, and names containing
     * "on-long-pressed" get a long-click handler. Other keys such as "on-create" are only stored.
     */
    class NodeEventParser implements ComponentEventParser<Component.Builder> {

        @Override
        public void parse(String name, Object src, Component.Builder target) {
            boolean once = name.endsWith("-once");
            MistComponentContext context = getMistContext();
            TemplateEventObject templateEventObject = new TemplateEventObject(context, src, once);
            eventObjects.put(name, templateEventObject);
            if (name.contains("on-tap")) {
                // The two-element params array of event object and context matches the two-element
                // branch the dispatchers read.
                target.clickHandler(new EventHandler(new DefaultClickEventDispatcher(), IDUtils.getId(), new Object[]{templateEventObject, target.getContext()}));
            } else if (name.contains("on-long-pressed")) {
                target.longClickHandler(new EventHandler(new DefaultLongClickEventDispatcher(), IDUtils.getId(), new Object[]{templateEventObject, target.getContext()}));
            }
        }
    }

    static public class DefaultClickEventDispatcher implements HasEventDispatcher {

        @Override
        public EventDispatcher getEventDispatcher() {

            return new EventDispatcher() {
                @Override
                public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
                    ClickEvent _event = (ClickEvent) eventState;
                    View view = _event.view;
                    TemplateEventObject param = null;
                    ComponentContext componentContext = null;
                    // Only arrays of length 1 or 2 are read, and with any other length or a wrong
                    // element type param stays null, so nothing fires. A one-element array leaves
                    // componentContext null.
                    Object[] params = eventHandler.params;
                    if (null != params) {
                        if (params.length == 1) {
                            if (params[0] instanceof TemplateEventObject) {
                                param = (TemplateEventObject) params[0];
                            }
                        } else if (params.length == 2) {
                            if (params[0] instanceof TemplateEventObject) {
                                param = (TemplateEventObject) params[0];
                            }
                            if (params[1] instanceof ComponentContext) {
                                componentContext = (ComponentContext) params[1];
                            }
                        }
                    }

                    ComponentEvent.ComponentEventInvocationCallback callback = new ComponentEvent.ComponentEventInvocationCallback() {
                        @Override
                        public void onInvoke(Object sender, String eventType, Map eventObject) {

                        }
                    };
                    if (param != null) {
                        // The event type comes from the once flag, not from the key the handler
                        // was registered under.
                        if (param.once) {
                            triggerTemplateEvent(view, "on-tap-once", param, componentContext, callback);
                        } else {
                            triggerTemplateEvent(view, "on-tap", param, componentContext, callback);
                        }

                    }
                    return null;
                }
            };
        }
    }

    static public class DefaultLongClickEventDispatcher implements HasEventDispatcher {

        @Override
        public EventDispatcher getEventDispatcher() {

            return new EventDispatcher() {
                @Override
                public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
                    LongClickEvent _event = (LongClickEvent) eventState;
                    View view = _event.view;
                    TemplateEventObject param = null;
                    ComponentContext componentContext = null;
                    Object[] params = eventHandler.params;
                    if (null != params) {
                        if (params.length == 1) {
                            if (params[0] instanceof TemplateEventObject) {
                                param = (TemplateEventObject) params[0];
                            }
                        } else if (params.length == 2) {
                            if (params[0] instanceof TemplateEventObject) {
                                param = (TemplateEventObject) params[0];
                            }
                            if (params[1] instanceof ComponentContext) {
                                componentContext = (ComponentContext) params[1];
                            }
                        }
                    }

                    ComponentEvent.ComponentEventInvocationCallback callback = new ComponentEvent.ComponentEventInvocationCallback() {
                        @Override
                        public void onInvoke(Object sender, String eventType, Map eventObject) {

                        }
                    };
                    if (param != null) {
                        triggerTemplateEvent(view, "on-long-pressed", param, componentContext, callback);
                    }
                    return null;
                }
            };
        }
    }

    /**
     * These keys are registered to NodeEventParser in the constructor, but only the tap and
     * long-press keys attach handlers there.
     */
    static final String[] KEYS = new String[]{
            "on-create",
            "on-display",
            "on-destroy",
            "on-tap",
            "on-tap-once",
            "on-long-pressed"
    };

    /**
     * Returns without effect for a null param. Otherwise the work is posted to the sender view's
     * message queue, so it runs after the current event dispatch finishes.
     */
    static protected void triggerTemplateEvent(View sender,
                                               String eventType,
                                               TemplateEventObject param,
                                               ComponentContext componentContext,
                                               ComponentEvent.ComponentEventInvocationCallback callback) {
        final TemplateEventObject templateEventObject = param;
        if (templateEventObject == null)
            return;
        sender.post(new Runnable() {
            @Override
            public void run() {
                MistComponentContext context = templateEventObject.mMistComponentContext;
                // This overwrites componentContext on the event's shared MistComponentContext and
                // may set it to null when the handler params had only one element.
                context.componentContext = componentContext;

                // The event's expression context takes the item's current state before invoking,
                // so the expressions see values as of the tap, not as of parsing.
                templateEventObject.expressionContext.copyState(context.item.getExpressionContext());
                ComponentEvent.builder(context).setExpressionContext(templateEventObject.expressionContext)
                        .setView(sender)
                        .setEventObject(templateEventObject.eventObject)
                        .setCallback(callback)
                        .create(eventType).invoke(sender);

            }
        });


    }

    public MistComponentContext getMistContext() {
        return mMistComponentContext;
    }

    /**
     * Attaches a visible handler carrying the raw attribute value with id 1. Outside debug mode
     * the EventHandler constructor is reached through reflection, and any failure there is
     * rethrown as a RuntimeException.
     */
    static class LayoutGoneParser implements ComponentAttributeParser<Component.Builder> {

        @Override
        public void parse(String name, Object src, Component.Builder target) {
            if (isDebug) {
                target.visibleHandler(new EventHandler(new DefaultVisibleEventDispatcher(), 1, new Object[]{src}));
            } else {
                try {
                    // EventHandler's constructor is reached through reflection outside debug mode
                    Class clazz = EventHandler.class;
                    Constructor<? extends EventHandler<VisibleEvent>> constructor = clazz.getDeclaredConstructor(HasEventDispatcher.class, int.class, Object[].class);
                    constructor.setAccessible(true);
                    EventHandler<VisibleEvent> eventHandler = constructor.newInstance(new DefaultVisibleEventDispatcher(), 1, new Object[]{src});
                    target.visibleHandler(eventHandler);
                } catch (Throwable t) {
                    throw new RuntimeException("Error occur while create DisplayNode instance, type=", t);
                }

            }

        }
    }

    static public class DefaultVisibleEventDispatcher implements HasEventDispatcher {

        @Override
        public EventDispatcher getEventDispatcher() {

            return new EventDispatcher() {

                @Override
                public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
                    VisibleEvent _event = (VisibleEvent) eventState;
                    TemplateObject style = null;
                    Object[] params = eventHandler.params;
                    do {
                        if (null == params || params.length <= 0)
                            break;
                        style = (TemplateObject) params[0];
                    } while (false);
                    return null;
                }
            };
        }
    }


}

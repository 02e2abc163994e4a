/*
 * Renders a list of expression contexts as a Litho recycler, with each context becoming one row
 * built from a shared item template and styles. Builder.init stores the contexts and makes a first
 * RecyclerCollectionComponent builder. builderItemData and direction then set the template,
 * styles, contexts and orientation, and onCreateLayout rebuilds the builder so those values take
 * effect, applying class style, inline style and transition key. The DataDiffSection fires a
 * render event per item, which dispatchOnEvent routes by handler id to onRenderItemInfo, wrapping
 * a MistRecyclerItemComponent in a ComponentRenderInfo.
 */
package com.tuya.smart.litho.mist.component;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ErrorEvent;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.sections.SectionContext;
import com.facebook.litho.sections.common.DataDiffSection;
import com.facebook.litho.sections.common.OnCheckIsSameContentEvent;
import com.facebook.litho.sections.common.OnCheckIsSameItemEvent;
import com.facebook.litho.sections.common.RenderEvent;
import com.facebook.litho.sections.widget.GridRecyclerConfiguration;
import com.facebook.litho.sections.widget.ListRecyclerConfiguration;
import com.facebook.litho.sections.widget.RecyclerBinderConfiguration;
import com.facebook.litho.sections.widget.RecyclerCollectionComponent;
import com.facebook.litho.sections.widget.RecyclerConfiguration;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.facebook.litho.widget.PTRRefreshEvent;
import com.facebook.litho.widget.RenderInfo;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.component.parser.ComponentAnimationParser;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.component.parser.ComponentStyleParser;
import com.tuya.smart.litho.mist.component.parser.IParseNodeStyle;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.template.TemplateObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MistRecyclerComponent extends MistComponent {
    List<String> texts = new ArrayList<>();

    private static final String MAIN_SCREEN = "main_screen";
    private RecyclerCollectionComponent.Builder mBuilder;

    private List<ExpressionContext> expressions;
    int[] parentIndices;

    /**
     * Item template and styles shared by every row; set by builderItemData and passed unchanged to
     * each MistRecyclerItemComponent.
     */
    private TemplateObject initLayout;
    private TemplateObject initStyles;
    /**
     * Orientation for both list and grid configurations; set through Builder.direction and read
     * whenever a configuration is built.
     */
    private int mOrientation = 1;

    private long mRenderId = 1463818326L;

    /**
     * Style parser for the recycler that also accepts a "config" attribute, handing it to
     * RecyclerConfigurationParser.
     */
    class RecycleComponentStyleParser extends ComponentStyleParser {

        public RecycleComponentStyleParser() {
            super();
            appendExtensionAttributeParser("config", new RecyclerConfigurationParser());
        }

    }

    /**
     * Chooses the recycler layout from a config value. A Map whose "type" is "grid" gives a grid
     * with "num" columns, falling back to 2 when "num" is absent; any other Map or non-Map value
     * gives a linear list. For example {type: grid, num: 3} yields three columns in mOrientation.
     * Both branches set wrapContent(true), unlike the wrapContent(false) default from initBuilder.
     */
    public class RecyclerConfigurationParser implements ComponentAttributeParser<RecyclerCollectionComponent.Builder> {

        @Override
        public void parse(String attrName, Object attributeValue, RecyclerCollectionComponent.Builder target) {
            if (attributeValue instanceof Map) {
                Map<String, Object> map = (Map) attributeValue;
                if (TextUtils.equals("grid", (CharSequence) map.get("type"))) {
                    // When present, "num" must be an Integer, since it is cast directly.
                    Integer num = (Integer) map.get("num");
                    if (null == num) num = 2;
                    GridRecyclerConfiguration gridConfiguration = GridRecyclerConfiguration.create().numColumns(num).orientation(mOrientation).recyclerBinderConfiguration(
                            RecyclerBinderConfiguration.create().wrapContent(true).build()).build();
                    target.recyclerConfiguration(gridConfiguration);
                } else {
                    RecyclerConfiguration recyclerConfiguration = ListRecyclerConfiguration.create().orientation(mOrientation).recyclerBinderConfiguration(
                            RecyclerBinderConfiguration.create().wrapContent(true).build()).build();
                    target.recyclerConfiguration(recyclerConfiguration);
                }
            } else {
                RecyclerConfiguration recyclerConfiguration = ListRecyclerConfiguration.create().orientation(mOrientation).recyclerBinderConfiguration(
                        RecyclerBinderConfiguration.create().wrapContent(true).build()).build();
                target.recyclerConfiguration(recyclerConfiguration);
            }
        }
    }

    public MistRecyclerComponent(MistComponentContext componentContext) {
        super(componentContext);
        // Replaces the "style" parser so class styles applied in onCreateLayout can carry the
        // "config" attribute.
        appendExtensionAttributeParser("style", new RecycleComponentStyleParser());
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        mComponentContext = c;
        Log.i("RECYCLER--", "onCreateLayout:render" + this);
        // Rebuilding here picks up expressions and mOrientation as they are now, including values
        // set after Builder.init by builderItemData or direction.
        mBuilder = (RecyclerCollectionComponent.Builder) initBuilder(c);
        // Class style goes through the "style" parser registered in the constructor, so its config
        // can replace the default recycler configuration.
        if (null != mClassStyle) {
            ComponentAttributeParser parser = getAttributeParser("style");
            parser.parse("style", mClassStyle, mBuilder);
        }
        // Inline style is applied after the class style.
        if (null != mStyle) {
            styleFillBuilder(mStyle, mBuilder);
        }
        if (transition != null) {
            mBuilder.transitionKey(transitionKey);
        }

        return mBuilder.build();
    }

    @Override
    protected Component.Builder initBuilder(ComponentContext c) {
        // Default list configuration; wrapContent(false) here differs from the wrapContent(true)
        // configurations built by RecyclerConfigurationParser.
        RecyclerConfiguration recyclerConfiguration = ListRecyclerConfiguration.create().orientation(mOrientation).recyclerBinderConfiguration(
                RecyclerBinderConfiguration.create().wrapContent(false).build()).build();
        // expressions must already be set when this runs, because its size() is read here.
        Log.i("RECYCLER--", "initBuilder:render" + this + ";size:" + expressions.size());
        // The render handler is bound to this builder's context, and each item's RenderEvent comes
        // back through dispatchOnEvent; pull-to-refresh is disabled.
        return RecyclerCollectionComponent.create(c)
                .section(DataDiffSection
                        .create(new SectionContext(c))
                        .data(expressions)
                        .renderEventHandler(onRenderEvent(c))
                        .build())
                .canMeasureRecycler(true)
                .recyclerConfiguration(recyclerConfiguration)
                .disablePTR(true)
                .asyncStateUpdates(true)
                .testKey(MAIN_SCREEN);
    }

    // The handler ids below are matched in dispatchOnEvent.
    public static EventHandler<PTRRefreshEvent> onPTREvent(ComponentContext c) {
        return newEventHandler(c, 1513534523, new Object[]{c});
    }

    public static EventHandler<RenderEvent> onRenderEvent(ComponentContext c) {
        return newEventHandler(c, 1463818326, new Object[]{c});
    }

    public static EventHandler<OnCheckIsSameItemEvent> isSameItemEvent(ComponentContext c) {
        return newEventHandler(c, 1171108837, new Object[]{c});
    }

    public static EventHandler<OnCheckIsSameContentEvent> isSameContentEvent(ComponentContext c) {
        return newEventHandler(c, -680621658, new Object[]{c});
    }

    /**
     * Routes events by the handler id fixed when the handler was made; params[0] holds the
     * ComponentContext that the factories above store. Unknown ids and pull-to-refresh events
     * return null.
     */
    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        int id = eventHandler.id;
        switch (id) {
            // Error events go to the base class handler along with that context.
            case -1048037474:
                dispatchErrorEvent((ComponentContext) eventHandler.params[0], (ErrorEvent) eventState);
                return null;
            case -680621658: {
                OnCheckIsSameContentEvent event = (OnCheckIsSameContentEvent) eventState;
                return isSameContent(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0],
                        (ExpressionContext) event.previousItem, (ExpressionContext) event.nextItem);
            }
            case 1171108837: {
                OnCheckIsSameItemEvent event = (OnCheckIsSameItemEvent) eventState;
                return isSameItem(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0],
                        (ExpressionContext) event.previousItem, (ExpressionContext) event.nextItem);
            }
            // Render requests carry the item model and its position; the model must be an
            // ExpressionContext, as supplied from expressions.
            case 1463818326: {
                RenderEvent event = (RenderEvent) eventState;
                Log.i("RECYCLER--", "dispatchOnEvent:render" + this);
                return onRenderInfo(eventHandler.mHasEventDispatcher, (ComponentContext) eventHandler.params[0],
                        (ExpressionContext) event.model, event.index);
            }
            case 1513534523: {
                PTRRefreshEvent event = (PTRRefreshEvent) eventState;
                return null;
            }
            default:
                return null;
        }
    }

    private RenderInfo onRenderInfo(HasEventDispatcher dispatcher, ComponentContext c, ExpressionContext model, int index) {
        Log.i("RECYCLER--", "onRenderInfo:" + index);
        // The dispatcher is the recycler instance that owns the handler, so its parentIndices are
        // forwarded.
        MistRecyclerComponent component = (MistRecyclerComponent) dispatcher;
        return onRenderItemInfo(c, component.parentIndices, model, index);
    }

    /**
     * Items match only when they are the same ExpressionContext object.
     */
    private boolean isSameItem(
            HasEventDispatcher dispatcher, ComponentContext c, ExpressionContext previousItem,
            ExpressionContext nextItem) {
        return previousItem == nextItem;
    }

    /**
     * Content matches when both contexts produce equal toString output.
     */
    private boolean isSameContent(
            HasEventDispatcher dispatcher, ComponentContext c, ExpressionContext previousItem,
            ExpressionContext nextItem) {
        return TextUtils.equals(previousItem.toString(), nextItem.toString());
    }

    /**
     * Each row gets a new MistRecyclerItemComponent built from this instance's template and styles
     * plus the item's own context.
     */
    private RenderInfo onRenderItemInfo(ComponentContext c, int[] parentIndices, ExpressionContext model, int index) {
        Log.i("RECYCLER--", "onRenderItemInfo:" + index);
        Component component = MistRecyclerItemComponent.create(mMistComponentContext, initLayout, initStyles, model).build();
        return ComponentRenderInfo.create().component(component).build();
    }

    public static Builder create(MistComponentContext mistContext, List<ExpressionContext> expressionContexts) {
        Log.i("RECYCLER--", "init create::::::");
        return create(0, 0, mistContext, expressionContexts);
    }

    /**
     * The style arguments go to Component.Builder.init; the two-argument create passes 0 for both.
     */
    public static Builder create(int defStyleAttr, int defStyleRes, MistComponentContext mistContext, List<ExpressionContext> expressionContexts) {
        Builder builder = new Builder();
        MistRecyclerComponent instance = new MistRecyclerComponent(mistContext);
        builder.init(mistContext.componentContext, defStyleAttr, defStyleRes, instance, expressionContexts);
        return builder;
    }

    /**
     * Collects settings for one MistRecyclerComponent; build hands over the instance and drops the
     * builder's reference, so all setters must be called before build.
     */
    public static class Builder extends Component.Builder implements IParseNodeStyle {
        MistRecyclerComponent mMistMapComponent;

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, MistRecyclerComponent mistMapComponentRef, List<ExpressionContext> expressionContexts) {
            super.init(context, defStyleAttr, defStyleRes, mistMapComponentRef);
            mMistMapComponent = mistMapComponentRef;
            mMistMapComponent.isDirty = false;
            mMistMapComponent.expressions = expressionContexts;
            // Runs after expressions is assigned because initBuilder reads its size.
            mMistMapComponent.mBuilder = (RecyclerCollectionComponent.Builder) mMistMapComponent.initBuilder(context);
        }

        @Override
        protected void release() {
            super.release();
            mMistMapComponent = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public MistRecyclerComponent build() {
            MistRecyclerComponent component = mMistMapComponent;
            release();
            return component;
        }

        /**
         * Sets the item template, styles and a replacement list of contexts; the recycler builder
         * made in init still holds the old list until onCreateLayout rebuilds it.
         */
        public Builder builderItemData(TemplateObject tpl, TemplateObject styles, List<ExpressionContext> expressionContextList) {
            mMistMapComponent.initLayout = tpl;
            mMistMapComponent.initStyles = styles;
            mMistMapComponent.expressions = expressionContextList;
            return this;
        }

        @Override
        public void parseNodeClass(TemplateObject style) {
            mMistMapComponent.mClassStyle = style;
        }

        @Override
        public void parseNodeStyle(TemplateObject style) {
            mMistMapComponent.mStyle = style;
        }

        @Override
        public void parseNodeAnimation(TemplateObject animation) {
            // Parses the animation with the component's transitionKey; a non-null result makes
            // onCreateLayout set that key on the recycler.
            mMistMapComponent.transition = new ComponentAnimationParser().parse(animation, mMistMapComponent.transitionKey);
        }

        @Override
        public boolean isNodeGone(TemplateObject style) {
            // Style never hides the recycler.
            return false;
        }

        /**
         * Takes effect only when onCreateLayout or the config parser builds a configuration, since
         * the builder made in init already used the previous value.
         */
        public Builder direction(int orientation) {
            mMistMapComponent.mOrientation = orientation;
            return this;
        }
    }

}

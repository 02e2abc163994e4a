/*
 * Turns a tree of components into Android views. mount gives each component a fresh scoped context
 * and asks createView for a view. If that returns null, it mounts whatever onCreateLayout returns,
 * falling back to an empty View. Builders write props straight into the component they were
 * initialised with, and applyProps copies the ones that were set onto the mounted view, wiring
 * click listeners to the stored EventHandlers. ContainerBuilder adds a child list and flex
 * settings for rows and columns.
 */
package com.facebook.litho;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Litho's Component (README). A component either creates a view itself (rows, columns,
 * text, images, scrolls) or returns another component from onCreateLayout; its builder's common
 * props (size, padding, margin, background, alpha, click handlers) are set on the mounted view.
 * Layout is the Android views' own (no Yoga).
 */
public abstract class Component implements HasEventDispatcher, EventDispatcher, Cloneable {
    private final String mSimpleName;
    private ComponentContext mScopedContext;
    private String mUuid;

    EventHandler clickHandler;
    EventHandler longClickHandler;
    Drawable background;
    /**
     * -1 marks a size that was never set, as opposed to a real 0.
     */
    int widthPx = -1;
    int heightPx = -1;
    int minWidthPx;
    int minHeightPx;
    float flexGrow;
    /**
     * Edge order is left, top, right, bottom, matching how setEdges fills the array and how
     * setPadding reads it.
     */
    final int[] padding = new int[4];
    final int[] margin = new int[4];
    /**
     * 1 means the view keeps its own alpha; applyProps only sets other values.
     */
    float alpha = 1f;
    CharSequence contentDescription;

    protected Component(String simpleName) {
        mSimpleName = simpleName;
    }

    public String getSimpleName() {
        return mSimpleName;
    }

    /** A composite component returns the component it is made of. */
    protected Component onCreateLayout(ComponentContext c) {
        return null;
    }

    /** A primitive component creates its own view. */
    protected View createView(ComponentContext c) {
        return null;
    }

    public ComponentContext getScopedContext() {
        return mScopedContext;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public String getUuid() {
        return mUuid;
    }

    public Component makeShallowCopy() {
        try {
            // The clone is shallow: the padding and margin arrays and the handlers are shared with
            // the original, so editing one copy's padding changes the other's too.
            return (Component) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return this;
    }

    @Override
    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        return null;
    }

    /** An error no component handled: thrown on. */
    protected static void dispatchErrorEvent(ComponentContext c, ErrorEvent event) {
        // The error is rethrown, wrapped in a RuntimeException with the event's exception as the
        // cause.
        throw new RuntimeException(event.exception);
    }

    protected static <E> EventHandler<E> newEventHandler(ComponentContext c, int id, Object[] params) {
        // The handler is bound to the context's component scope, so the event later reaches that
        // component with the given id and params.
        return new EventHandler<>(c.getComponentScope(), id, params);
    }

    public final View mount(ComponentContext parent) {
        ComponentContext scoped = new ComponentContext(parent, this);
        // Replaced on every mount, so getScopedContext returns the context of the latest mount.
        mScopedContext = scoped;
        View view = createView(scoped);
        if (view == null) {
            // In the composite path, the inner component's mount applies its own props first. This
            // component's applyProps then runs on the same view, so its background, padding and
            // alpha override the inner ones.
            Component layout = onCreateLayout(scoped);
            view = layout != null ? layout.mount(scoped) : new View(parent.getAndroidContext());
        }
        applyProps(view);
        return view;
    }

    private void applyProps(final View view) {
        if (background != null) {
            view.setBackground(background);
        }
        // When all four padding values are 0, setPadding is skipped and the view keeps the padding
        // it already has.
        if (padding[0] != 0 || padding[1] != 0 || padding[2] != 0 || padding[3] != 0) {
            view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        if (minWidthPx > 0) {
            view.setMinimumWidth(minWidthPx);
        }
        if (minHeightPx > 0) {
            view.setMinimumHeight(minHeightPx);
        }
        if (alpha != 1f) {
            view.setAlpha(alpha);
        }
        if (contentDescription != null) {
            view.setContentDescription(contentDescription);
        }
        if (clickHandler != null) {
            final EventHandler handler = clickHandler;
            view.setOnClickListener(v -> {
                ClickEvent event = new ClickEvent();
                event.view = v;
                handler.dispatchEvent(event);
            });
        }
        if (longClickHandler != null) {
            final EventHandler handler = longClickHandler;
            view.setOnLongClickListener(v -> {
                LongClickEvent event = new LongClickEvent();
                event.view = v;
                Object handled = handler.dispatchEvent(event);
                // Consumes the long click unless the handler returns Boolean false. A null result,
                // which dispatchOnEvent gives by default, counts as handled.
                return !(handled instanceof Boolean) || (Boolean) handled;
            });
        }
    }

    /** Common props of every component; sizes given in dips are kept as pixels. */
    public abstract static class Builder<T extends Builder<T>> {
        private ComponentContext mContext;
        private Component mComponent;

        /**
         * Must run before any setter, since every setter writes into mComponent.
         */
        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, Component component) {
            mContext = c;
            mComponent = component;
        }

        public abstract T getThis();

        public abstract Component build();

        protected void release() {
            mContext = null;
            mComponent = null;
        }

        public ComponentContext getContext() {
            return mContext;
        }

        /**
         * The cast truncates: 3 dip at density 1.5 is 4.5 and becomes 4 px.
         */
        private int dip(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    mContext.getResources().getDisplayMetrics());
        }

        public T clickHandler(EventHandler<ClickEvent> handler) {
            mComponent.clickHandler = handler;
            return getThis();
        }

        public T longClickHandler(EventHandler<LongClickEvent> handler) {
            mComponent.longClickHandler = handler;
            return getThis();
        }

        public T visibleHandler(EventHandler<VisibleEvent> handler) {
            return getThis();
        }

        public T transitionKey(String key) {
            return getThis();
        }

        public T background(Drawable drawable) {
            mComponent.background = drawable;
            return getThis();
        }

        public T backgroundColor(int color) {
            return background(new ColorDrawable(color));
        }

        public T widthPx(int px) {
            mComponent.widthPx = px;
            return getThis();
        }

        public T heightPx(int px) {
            mComponent.heightPx = px;
            return getThis();
        }

        public T widthDip(float dip) {
            return widthPx(dip(dip));
        }

        public T heightDip(float dip) {
            return heightPx(dip(dip));
        }

        public T minWidthPx(int px) {
            mComponent.minWidthPx = px;
            return getThis();
        }

        public T minHeightPx(int px) {
            mComponent.minHeightPx = px;
            return getThis();
        }

        public T minWidthDip(float dip) {
            return minWidthPx(dip(dip));
        }

        public T minHeightDip(float dip) {
            return minHeightPx(dip(dip));
        }

        public T maxWidthPx(int px) {
            return getThis();
        }

        public T maxHeightPx(int px) {
            return getThis();
        }

        public T maxWidthDip(float dip) {
            return getThis();
        }

        public T maxHeightDip(float dip) {
            return getThis();
        }

        public T flexGrow(float grow) {
            mComponent.flexGrow = grow;
            return getThis();
        }

        public T flexShrink(float shrink) {
            return getThis();
        }

        public T flexBasisDip(float dip) {
            return getThis();
        }

        public T alignSelf(YogaAlign align) {
            return getThis();
        }

        public T positionType(YogaPositionType type) {
            return getThis();
        }

        public T paddingDip(YogaEdge edge, float dip) {
            setEdges(mComponent.padding, edge, dip(dip));
            return getThis();
        }

        public T marginDip(YogaEdge edge, float dip) {
            setEdges(mComponent.margin, edge, dip(dip));
            return getThis();
        }

        public T marginAuto(YogaEdge edge) {
            return getThis();
        }

        /**
         * Only takes effect when no background is set yet and the border has a nonzero colour and
         * a positive width. Calling background() afterwards replaces it, while a border set after
         * a background is ignored.
         */
        public T border(Border border) {
            if (mComponent.background == null && border.color != 0 && border.widthPx > 0) {
                mComponent.background = border.toDrawable();
            }
            return getThis();
        }

        public T alpha(float alpha) {
            mComponent.alpha = alpha;
            return getThis();
        }

        public T clipToOutline(boolean clip) {
            return getThis();
        }

        public T contentDescription(CharSequence description) {
            mComponent.contentDescription = description;
            return getThis();
        }

        public T testKey(String key) {
            return getThis();
        }

        /**
         * START and END are treated as LEFT and RIGHT, so layout direction is not considered. ALL
         * and any other edge set all four values.
         */
        private static void setEdges(int[] edges, YogaEdge edge, int px) {
            switch (edge) {
                case LEFT:
                case START:
                    edges[0] = px;
                    break;
                case TOP:
                    edges[1] = px;
                    break;
                case RIGHT:
                case END:
                    edges[2] = px;
                    break;
                case BOTTOM:
                    edges[3] = px;
                    break;
                case HORIZONTAL:
                    edges[0] = edges[2] = px;
                    break;
                case VERTICAL:
                    edges[1] = edges[3] = px;
                    break;
                default:
                    edges[0] = edges[1] = edges[2] = edges[3] = px;
            }
        }
    }

    /** Props of rows and columns: their children and flexbox settings. */
    public abstract static class ContainerBuilder<T extends ContainerBuilder<T>> extends Builder<T> {
        final List<Component> children = new ArrayList<>();
        boolean reverse;
        YogaAlign alignItems;
        YogaJustify justifyContent;

        public T child(Component child) {
            // Null children are skipped rather than added.
            if (child != null) {
                children.add(child);
            }
            return getThis();
        }

        public T child(Builder<?> child) {
            // Builds the child at once, so a child builder that releases itself on build, like
            // Column's, is used up here.
            return child == null ? getThis() : child(child.build());
        }

        public T wrap(YogaWrap wrap) {
            return getThis();
        }

        public T reverse(boolean reverse) {
            this.reverse = reverse;
            return getThis();
        }

        public T alignItems(YogaAlign align) {
            alignItems = align;
            return getThis();
        }

        public T alignContent(YogaAlign align) {
            return getThis();
        }

        public T justifyContent(YogaJustify justify) {
            justifyContent = justify;
            return getThis();
        }
    }

    static Context contextOf(ComponentContext c) {
        return c.getAndroidContext();
    }
}

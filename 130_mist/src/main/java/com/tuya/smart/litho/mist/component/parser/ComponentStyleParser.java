/*
 * Turns a style map into calls on a Litho component builder. parse walks each style entry, looks
 * up a parser by key (extension parsers first, then the built-in table) and hands it the raw value
 * and the builder; keys no parser knows are only logged. Most parsers accept either a Number, used
 * directly, or a String parsed by FlexParseUtil or parseFlexDimension. The border, corner-radius
 * and background parsers share static state, so their results depend on what earlier entries for
 * the same builder set. A new builder must go through parse first, since that is where the state
 * is reset.
 */
package com.tuya.smart.litho.mist.component.parser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.facebook.litho.Border;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaPositionType;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.flex.FlexDimension;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.util.BackgroundUtil;
import com.tuya.smart.litho.mist.util.FlexParseUtil;
import com.tuya.smart.litho.mist.util.KbdLog;
import com.tuya.smart.litho.mist.util.RUtils;
import com.tuya.smart.litho.mist.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Applies a style TemplateObject to a Litho builder by passing each key to a per-attribute parser.
 * The border fields below are static, so all instances share the same border state, which is reset
 * when a parse call is for another builder than the last one, so a component's class and inline
 * styles combine.
 */
public class ComponentStyleParser<T extends Component.Builder>
        extends ComponentAbsAttributeParser<T> {
    /**
     * Holds parsers added by subclasses through appendExtensionAttributeParser. getAttributeParser
     * checks this map before the built-in table, so an entry here overrides a built-in key of the
     * same name.
     */
    private Map<String, ComponentAttributeParser<? extends T>> extensionAttributeParserMap = new HashMap<>();
    /**
     * Shared border state. Each border parser rebuilds the whole Border from these fields, so it
     * combines the last border-width, border-color and corner-radius seen for the current builder.
     * Border color starts as opaque black.
     */
    private static RectF cornerRadiusRect = new RectF(0, 0, 0, 0);
    private static FlexDimension borderWidth = new FlexDimension(0, 0);
    private static int borderColor = 0xFF000000;
    private static FlexDimension borderRadius = new FlexDimension(0, 0);
    /**
     * Records which builder the shared border state belongs to. It is weak so the static field
     * does not keep a finished builder alive; once that builder is collected, get() returns null
     * and the next parse resets the state.
     */
    private static WeakReference<Object> lastTarget = new WeakReference<>(null);

    /**
     * Registers parser for attr and replaces any earlier extension parser with the same key.
     * Lookups read the map at parse time, so register a key before parsing styles that use it.
     */
    protected void appendExtensionAttributeParser(String attr,
                                                  ComponentAttributeParser<? extends T> parser) {
        extensionAttributeParserMap.put(attr, parser);
    }

    @Override
    public void parse(String name, Object src, T target) {
        // Only TemplateObject styles are handled; any other src, including null, is ignored
        // without touching the builder or the shared state.
        if (src instanceof TemplateObject) {
            TemplateObject style = (TemplateObject) src;
            // The comparison is by reference. Two parse calls for the same builder, such as its
            // class style and then its inline style, keep the border state, so a width from the
            // first and a color from the second end up in one border. A different builder starts
            // again from zero width, zero radius and opaque black.
            if (lastTarget.get() != target) {
                lastTarget = new WeakReference<Object>(target);
                cornerRadiusRect.set(0, 0, 0, 0);
                borderWidth = new FlexDimension(0, 0);
                borderColor = 0xFF000000;
                borderRadius = new FlexDimension(0, 0);
            }
            for (Map.Entry<String, Object> e : style.entrySet()) {
                // Entries are handled one at a time in the map's iteration order. The raw value is
                // passed unconverted, so each parser decides how to read Numbers, Strings, Maps or
                // null.
                ComponentAttributeParser parser = getAttributeParser(e.getKey());
                if (null != parser) {
                    parser.parse(e.getKey(), e.getValue(), target);
                } else {
                    KbdLog.w("the attribute named '" + e.getKey() + "' in style for " + src.toString() + " is not supported.");
                }
            }
        }
    }

    /**
     * Returns the extension parser when one is registered for name, else the built-in one, or null
     * when neither knows the key. containsKey is used rather than a null check, so a key mapped to
     * null in the extension map yields null.
     */
    public ComponentAttributeParser getAttributeParser(String name) {
        if (extensionAttributeParserMap.containsKey(name)) {
            return extensionAttributeParserMap.get(name);
        } else {
            return sAttributeParserMap.get(name);
        }
    }

    /**
     * This is an instance field, and must stay one while BackgroundParser is an inner class,
     * because creating that parser needs the enclosing instance for roundRadius. The loops create
     * a new parser object for each key, so width and height get separate LayoutSizeParser
     * instances that tell the axes apart by the name argument.
     */
    private Map<String, ComponentAttributeParser> sAttributeParserMap
            = new HashMap<String, ComponentAttributeParser>() {
        {
            // Both background keys share the same logic and the key name is not consulted, so
            // either key accepts a color, a drawable reference or a state map.
            put("background-color", new BackgroundParser());
            put("background-image", new BackgroundParser());
            put("flex-grow", new LayoutFlexGrowParser());
            put("flex-shrink", new LayoutFlexShrinkParser());
            put("flex-basis", new LayoutFlexBasisParser());
            put("align-self", new LayoutFlexAlginParser());
            put("fixed", new LayoutFixedParser());
            put("corner-radius", new CornerRadiusParser());

            for (String key : LayoutSizeParser.KEYS) {
                put(key, new LayoutSizeParser());
            }

            for (String key : LayoutMinSizeParser.KEYS) {
                put(key, new LayoutMinSizeParser());
            }

            for (String key : LayoutMaxSizeParser.KEYS) {
                put(key, new LayoutMaxSizeParser());
            }

            for (String key : LayoutPaddingParser.KEYS) {
                put(key, new LayoutPaddingParser());
            }

            for (String key : LayoutMarginParser.KEYS) {
                put(key, new LayoutMarginParser());
            }

            put("border-width", new BorderWidthParser());
            put("border-color", new BorderColorParser());
            put("alpha", new AlphaParser());
            put("clip", new ClipParser());
            put("contentDescription", new ContentDescriptionAttributeParser());
        }
    };

    /**
     * Expands the shared rect into the eight-value form read by BackgroundUtil, repeating each of
     * left, top, bottom and right twice. CornerRadiusParser sets all four fields to one value, so
     * after corner-radius 4 on a density-2 screen every entry is 8. Before any corner-radius, all
     * eight are zero.
     */
    private float[] roundRadius() {
        return new float[]{cornerRadiusRect.left, cornerRadiusRect.left,
                cornerRadiusRect.top, cornerRadiusRect.top,
                cornerRadiusRect.bottom, cornerRadiusRect.bottom,
                cornerRadiusRect.right, cornerRadiusRect.right};
    }

    /**
     * Handles three value shapes: a map of state names to values builds a state-list drawable, a
     * non-empty string becomes a drawable or a color, and null clears the background to color 0.
     * The state-list branch reads the corner radii when it runs, so it is rounded only by a
     * corner-radius already parsed for this builder.
     */
    public class BackgroundParser implements ComponentAttributeParser<Component.Builder> {
        @Override
        public void parse(String name, Object src, Component.Builder target) {
            if (src instanceof Map) {
                TemplateObject object = ((TemplateObject) src);
                Set<Map.Entry<String, Object>> set = object.entrySet();
                List<BackgroundUtil.StateInfo> stateInfoList = new ArrayList<>();
                for (Map.Entry<String, Object> e : set) {
                    // State keys are looked up in BackgroundUtil.STATE_IDS_MAP. One unknown key
                    // returns at once and sets no background, even when valid keys were already
                    // collected.
                    int[] stateSet = BackgroundUtil.STATE_IDS_MAP.get(e.getKey());
                    if (stateSet == null) {
                        return;
                    }
                    // A value that resolves to a drawable is used as it is; anything else is read
                    // as a color string through FlexParseUtil.
                    Drawable backDrawable = getDrawable(String.valueOf(e.getValue()));
                    if (backDrawable != null) {
                        stateInfoList.add(new BackgroundUtil.StateInfo(stateSet, backDrawable));
                    } else {
                        int color = FlexParseUtil.getHtmlColor(MistCore.getApplication(), String.valueOf(e.getValue()));
                        stateInfoList.add(new BackgroundUtil.StateInfo(stateSet, Integer.valueOf(color)));
                    }
                }
                Drawable stateListDrawable = BackgroundUtil.createStateListDrawable(MistCore.getApplication(),
                        new int[0], stateInfoList, roundRadius(), 0, 0);
                target.background(stateListDrawable);
            } else if (!TextUtils.isEmpty((String) src)) {
                Drawable backDrawable = getDrawable(String.valueOf(src));
                if (backDrawable != null) {
                    target.background(backDrawable);
                } else {
                    target.backgroundColor(FlexParseUtil.getHtmlColor(MistCore.getApplication(), (String) src));
                }
            } else if (null == src) {
                target.backgroundColor(0);
            }
        }
    }

    private static Drawable getDrawable(String src) {
        if (src.startsWith("@")) {
            Resources res = MistCore.getApplication().getResources();
            int id = RUtils.getResource(MistCore.getApplication(), src);
            if (id != 0) {
                if (src.startsWith("@drawable")) {
                    return res.getDrawable(id);
                }
            } else {
                if (src.contains("@assets/")) {
                    src = src.replace("@assets/", "");
                    return RUtils.getAssetsDrawable(MistCore.getApplication(), src);
                }
            }
        }
        return null;
    }

    /**
     * Sets width or height from a number or a dimension string. Numbers are always dips. Strings
     * are parsed with AUTO as the fallback: type 2 is applied as pixels, type 1 as a percentage of
     * the screen width or height, and any other type as dips. A parsed value of 999998 sets
     * nothing.
     */
    static class LayoutSizeParser extends ComponentAbsAttributeParser<Component.Builder> {
        static String[] KEYS = new String[]{"width", "height"};
        /**
         * Maps 'width' to 0 and 'height' to 1. The index picks the axis, and a name outside KEYS
         * sets nothing.
         */
        static Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < KEYS.length; i++) {
                    put(KEYS[i], i);
                }
            }
        };

        @Override
        public void parse(String name, Object src, Component.Builder target) {
            if (src instanceof Number) {
                Integer integer = sIndexMap.get(name);
                if (null != integer) {
                    if (integer == 0) {
                        target.widthDip(((Number) src).floatValue());
                    } else {
                        target.heightDip(((Number) src).floatValue());
                    }
                }
            } else {
                Integer integer = sIndexMap.get(name);
                if (null != integer) {
                    float value = parseFlexDimension((String) src, FlexDimension.AUTO()).value;
                    int type = parseFlexDimension((String) src, FlexDimension.AUTO()).type;
                    if (999998 != value) {
                        if (integer == 0) {
                            if (type == 2) {
                                target.widthPx((int) value);
                            } else if (type == 1) {
                                // For the percentage case, a type-1 value of 50 on a screen 1080
                                // px wide gives widthPx((int) (50 * 1080 / 100)) = 540. The cast
                                // drops any fraction.
                                target.widthPx((int) (value * UiUtils.getScreenWidthPX(MistCore.getApplication()) / 100));
                            } else {
                                target.widthDip(value);
                            }
                        } else {
                            if (type == 2) {
                                target.heightPx((int) value);
                            } else if (type == 1) {
                                target.heightPx((int) (value * UiUtils.getScreenHeightPX(MistCore.getApplication()) / 100));
                            } else {
                                target.heightDip(value);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same parsing and type handling as LayoutSizeParser, applied to the minimum width
     * and height.
     */
    static class LayoutMinSizeParser extends ComponentAbsAttributeParser<Component.Builder> {
        static String[] KEYS = new String[]{"min-width", "min-height"};
        static Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < KEYS.length; i++) {
                    put(KEYS[i], i);
                }
            }
        };

        @Override
        public void parse(String name, Object src, Component.Builder target) {
            if (src instanceof Number) {
                Integer integer = sIndexMap.get(name);
                if (null != integer) {
                    if (integer == 0) {
                        target.minWidthDip(((Number) src).floatValue());
                    } else {
                        target.minHeightDip(((Number) src).floatValue());
                    }
                }
            } else {
                Integer integer = sIndexMap.get(name);
                if (null != integer) {
                    float value = parseFlexDimension((String) src, FlexDimension.AUTO()).value;
                    int type = parseFlexDimension((String) src, FlexDimension.AUTO()).type;
                    if (999998 != value) {
                        if (integer == 0) {
                            if (type == 2) {
                                target.minWidthPx((int) value);
                            } else if (type == 1) {
                                target.minWidthPx((int) (value * UiUtils.getScreenWidthPX(MistCore.getApplication()) / 100));
                            } else {
                                target.minWidthDip(value);
                            }
                        } else {
                            if (type == 2) {
                                target.minHeightPx((int) value);
                            } else if (type == 1) {
                                target.minHeightPx((int) (value * UiUtils.getScreenHeightPX(MistCore.getApplication()) / 100));
                            } else {
                                target.minHeightDip(value);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same parsing and type handling as LayoutSizeParser, applied to the maximum width
     * and height.
     */
    static class LayoutMaxSizeParser extends ComponentAbsAttributeParser<Component.Builder> {
        static String[] KEYS = new String[]{"max-width", "max-height"};
        static Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < KEYS.length; i++) {
                    put(KEYS[i], i);
                }
            }
        };

        @Override
        public void parse(String name, Object src, Component.Builder target) {
            if (src instanceof Number) {
                Integer integer = sIndexMap.get(name);
                if (null != integer) {
                    if (integer == 0) {
                        target.maxWidthDip(((Number) src).floatValue());
                    } else {
                        target.maxHeightDip(((Number) src).floatValue());
                    }
                }
            } else {
                Integer integer = sIndexMap.get(name);
                if (null != integer) {
                    float value = parseFlexDimension((String) src, FlexDimension.AUTO()).value;
                    int type = parseFlexDimension((String) src, FlexDimension.AUTO()).type;
                    if (999998 != value) {
                        if (integer == 0) {
                            if (type == 2) {
                                target.maxWidthPx((int) value);
                            } else if (type == 1) {
                                target.maxWidthPx((int) (value * UiUtils.getScreenWidthPX(MistCore.getApplication()) / 100));
                            } else {
                                target.maxWidthDip(value);
                            }
                        } else {
                            if (type == 2) {
                                target.maxHeightPx((int) value);
                            } else if (type == 1) {
                                target.maxHeightPx((int) (value * UiUtils.getScreenHeightPX(MistCore.getApplication()) / 100));
                            } else {
                                target.maxHeightDip(value);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Numbers are used directly; any other value is cast to String and parsed with 0 as the
     * fallback.
     */
    public static class LayoutFlexGrowParser implements ComponentAttributeParser<Component.Builder> {
        @Override
        public void parse(String name, Object src, Component.Builder target) {
            target.flexGrow(src instanceof Number ? ((Number) src).floatValue()
                    : FlexParseUtil.parseFloat((String) src, 0));
        }
    }

    public static class LayoutFlexShrinkParser implements ComponentAttributeParser<Component.Builder> {
        @Override
        public void parse(String name, Object src, Component.Builder target) {
            target.flexShrink(src instanceof Number ? ((Number) src).floatValue()
                    : FlexParseUtil.parseFloat((String) src, 0));
        }
    }

    /**
     * Strings are parsed with UNDEFINED as the fallback and only the value is used. The dimension
     * type is ignored, so the result is always applied in dips.
     */
    public static class LayoutFlexBasisParser implements ComponentAttributeParser<Component.Builder> {
        @Override
        public void parse(String name, Object src, Component.Builder target) {
            if (src instanceof Number) {
                target.flexBasisDip(((Number) src).floatValue());
            } else {
                target.flexBasisDip((parseFlexDimension((String) src, FlexDimension.UNDEFINED()).value));
            }
        }
    }

    public static class LayoutFlexAlginParser implements ComponentAttributeParser<Component.Builder> {
        final static Map<String, YogaAlign> sAlignMap = new HashMap<String, YogaAlign>() {
            {
                put("inherit", YogaAlign.AUTO);
                put("stretch", YogaAlign.STRETCH);
                put("start", YogaAlign.FLEX_START);
                put("center", YogaAlign.CENTER);
                put("end", YogaAlign.FLEX_END);
                put("space-between", YogaAlign.SPACE_BETWEEN);
                put("space-around", YogaAlign.SPACE_AROUND);
                put("baseline", YogaAlign.BASELINE);
            }
        };

        @Override
        public void parse(String name, Object src, Component.Builder target) {
            // Both 'inherit' and any unknown or non-string value map to YogaAlign.AUTO, so this
            // parser always sets align-self.
            target.alignSelf(sAlignMap.containsKey(src) ? sAlignMap.get(src) : YogaAlign.AUTO);
        }
    }

    static class LayoutFixedParser implements ComponentAttributeParser<Component.Builder> {
        @Override
        public void parse(String name, Object src, Component.Builder target) {
            // A Boolean is used as it is; anything else goes through String.valueOf and
            // parseBoolean with false as the default. True makes the node absolutely positioned
            // and false makes it relative.
            boolean isFixed = src instanceof Boolean ? (boolean) src : FlexParseUtil.parseBoolean(String.valueOf(src), false);
            target.positionType(isFixed ? YogaPositionType.ABSOLUTE : YogaPositionType.RELATIVE);
        }
    }

    static class LayoutPaddingParser extends ComponentAbsAttributeParser<Component.Builder> {
        static String[] KEYS = new String[]{"padding-left", "padding-top", "padding-right", "padding-bottom",
                "padding-start", "padding-end", "padding"};
        static YogaEdge[] VALUES = new YogaEdge[]{YogaEdge.LEFT, YogaEdge.TOP, YogaEdge.RIGHT, YogaEdge.BOTTOM,
                YogaEdge.START, YogaEdge.END, YogaEdge.ALL};

        /**
         * Pairs each key with its Yoga edge by position, so KEYS and VALUES must keep the same
         * length and order. 'padding' maps to ALL.
         */
        static Map<String, YogaEdge> sIndexMap = new HashMap<String, YogaEdge>() {
            {
                for (int i = 0; i < KEYS.length; i++) {
                    put(KEYS[i], VALUES[i]);
                }
            }
        };

        @Override
        public void parse(String name, Object src, Component.Builder target) {
            // A name missing from the map falls back to ALL. Non-numbers go through String.valueOf
            // and are parsed with 0 as the fallback, and the result is always in dips.
            target.paddingDip(sIndexMap.containsKey(name) ? sIndexMap.get(name) : YogaEdge.ALL,
                    src instanceof Number ? ((Number) src).floatValue() : FlexParseUtil.parseFloat(String.valueOf(src), 0));
        }
    }

    static class LayoutMarginParser extends ComponentAbsAttributeParser<Component.Builder> {
        static String[] KEYS = new String[]{"margin-left", "margin-top", "margin-right", "margin-bottom",
                "margin-start", "margin-end", "margin"};
        static YogaEdge[] VALUES = new YogaEdge[]{YogaEdge.LEFT, YogaEdge.TOP, YogaEdge.RIGHT, YogaEdge.BOTTOM,
                YogaEdge.START, YogaEdge.END, YogaEdge.ALL};

        static Map<String, YogaEdge> sIndexMap = new HashMap<String, YogaEdge>() {
            {
                for (int i = 0; i < KEYS.length; i++) {
                    put(KEYS[i], VALUES[i]);
                }
            }
        };

        @Override
        public void parse(String name, Object src, Component.Builder target) {
            // Only the exact string 'auto' makes a margin automatic. The shorthand 'margin' sets
            // the left, top, right and bottom edges one by one, while any other key uses its
            // mapped edge, or ALL if it has none.
            if (src instanceof String && "auto".equals(src)) {
                if (TextUtils.equals(name, "margin")) {
                    target.marginAuto(YogaEdge.LEFT).marginAuto(YogaEdge.TOP)
                            .marginAuto(YogaEdge.RIGHT).marginAuto(YogaEdge.BOTTOM);
                } else {
                    target.marginAuto(sIndexMap.containsKey(name) ? sIndexMap.get(name) : YogaEdge.ALL);
                }
            } else {
                // Values other than 'auto' follow the padding rule: the mapped edge or ALL, and a
                // number or a string parsed with 0 as the fallback, in dips.
                target.marginDip(sIndexMap.containsKey(name) ? sIndexMap.get(name) : YogaEdge.ALL,
                        src instanceof Number ? ((Number) src).floatValue() : FlexParseUtil.parseFloat(String.valueOf(src), 0));
            }
        }
    }

    /**
     * Stores the radius in shared state, then rebuilds the full border from the last width and
     * color. The width is applied in pixels for type 2 and in dips otherwise, and is truncated to
     * whole units, so 1.5 becomes 1. The radius type is ignored.
     */
    static class CornerRadiusParser extends ComponentAbsAttributeParser<Component.Builder> {
        @Override
        public void parse(String name, Object src, Component.Builder target) {
            // A plain number becomes a type-0 dimension, and strings are parsed with ZERO as the
            // fallback. With density 2, a radius of 6 stores 12 px in cornerRadiusRect for
            // backgrounds, while the border gets radiusDip(6).
            borderRadius = src instanceof Number ? new FlexDimension(((Number) src).floatValue(), 0)
                    : parseFlexDimension((String) src, FlexDimension.ZERO());
            // The state-list drawable takes pixels; the radius is in dips, as for the border.
            float radiusPx = borderRadius.value * MistCore.getApplication().getResources().getDisplayMetrics().density;
            cornerRadiusRect.set(radiusPx, radiusPx, radiusPx, radiusPx);
            // Width and color come from the shared fields, so a width or color parsed earlier for
            // this builder is kept when only the radius changes.
            Border.Builder border = Border.create(new ComponentContext(MistCore.getApplication()));
            border.color(YogaEdge.ALL, borderColor);
            if (null != borderWidth) {
                if (borderWidth.type == 2) {
                    border.widthPx(YogaEdge.ALL, (int) borderWidth.value);
                } else {
                    border.widthDip(YogaEdge.ALL, (int) borderWidth.value);
                }
            }
            border.radiusDip(borderRadius.value);
            target.border(border.build());
        }
    }

    /**
     * Builds a fresh border from the new width plus the stored color and radius, then stores the
     * width so later color and radius entries reuse it. As in CornerRadiusParser, type 2 is pixels
     * and other types are dips, and the width is truncated, so 2.7 becomes widthDip 2.
     */
    static class BorderWidthParser extends ComponentAbsAttributeParser<Component.Builder> {
        @Override
        public void parse(String name, Object src, Component.Builder target) {
            FlexDimension dimen = src instanceof Number ? new FlexDimension(((Number) src).floatValue(), 0)
                    : parseFlexDimension((String) src, FlexDimension.ZERO());
            Border.Builder border;
            if (dimen.type == 2) {
                border = Border.create(new ComponentContext(MistCore.getApplication()))
                        .widthPx(YogaEdge.ALL, (int) dimen.value)
                        .color(YogaEdge.ALL, borderColor);
            } else {
                border = Border.create(new ComponentContext(MistCore.getApplication()))
                        .widthDip(YogaEdge.ALL, (int) dimen.value)
                        .color(YogaEdge.ALL, borderColor);
            }
            borderWidth = dimen;
            if (null != borderRadius) {
                border.radiusDip(borderRadius.value);
            }
            target.border(border.build());
        }
    }

    /**
     * Stores the color and, while a width is stored, rebuilds the border with it. parse resets the
     * width to zero rather than null, so a color seen before any width still sets a zero-width
     * border, and a later border-width rebuilds it with this color. A null src keeps the previous
     * color but still rebuilds the border.
     */
    static class BorderColorParser extends ComponentAbsAttributeParser<Component.Builder> {
        @Override
        public void parse(String name, Object src, Component.Builder target) {
            if (null == borderWidth) {
                borderColor = FlexParseUtil.getHtmlColor(MistCore.getApplication(), (String) src);
            } else {
                if (null != src) {
                    borderColor = FlexParseUtil.getHtmlColor(MistCore.getApplication(), (String) src);
                }
                Border.Builder border;
                if (borderWidth.type == 2) {
                    border = Border.create(new ComponentContext(MistCore.getApplication()))
                            .widthPx(YogaEdge.ALL, (int) borderWidth.value)
                            .color(YogaEdge.ALL, borderColor);
                } else {
                    border = Border.create(new ComponentContext(MistCore.getApplication()))
                            .widthDip(YogaEdge.ALL, (int) borderWidth.value)
                            .color(YogaEdge.ALL, borderColor);
                }
                if (null != borderRadius) {
                    border.radiusDip(borderRadius.value);
                }
                target.border(border.build());
            }
        }
    }

    static class AlphaParser implements ComponentAttributeParser<Component.Builder> {
        @Override
        public void parse(String name, Object src, Component.Builder target) {
            // Numbers are used directly. Other values are parsed from their String.valueOf form,
            // with 1 (fully opaque) as the fallback.
            target.alpha(src instanceof Number ? ((Number) src).floatValue()
                    : FlexParseUtil.parseFloat(String.valueOf(src), 1));
        }
    }

    static class ClipParser implements ComponentAttributeParser<Component.Builder> {
        @Override
        public void parse(String name, Object src, Component.Builder target) {
            // A Boolean is used as it is; any other value is cast to String and parsed with false
            // as the default.
            target.clipToOutline(src instanceof Boolean ? (boolean) src
                    : FlexParseUtil.parseBoolean((String) src, false));
        }
    }

    public static class ContentDescriptionAttributeParser implements ComponentAttributeParser<Component.Builder> {
        @Override
        public void parse(String name, Object src, Component.Builder target) {
            // A null value becomes an empty string before it is resolved, so the description is
            // set to empty rather than skipped.
            String contentDescription = getRawString(null != src ? String.valueOf(src) : "", MistCore.getApplication());
            target.contentDescription(contentDescription);
        }

        public String getRawString(String rawString, Context context) {
            if (rawString.startsWith("@string/")) {
                Resources res = context.getResources();
                try {
                    int resId = res.getIdentifier(rawString.replace("@string/", ""),
                            "string", context.getPackageName());
                    if (resId > 0) {
                        rawString = res.getString(resId);
                    }
                } catch (Throwable t) {
                    KbdLog.e("error occur while get string resource : " + rawString, t);
                }
            }
            return rawString;
        }
    }
}

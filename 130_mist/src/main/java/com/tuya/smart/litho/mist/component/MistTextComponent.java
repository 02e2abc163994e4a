/*
 * Turns template style attributes into a Litho Text component. The constructor registers a text
 * style parser under "style". That parser hands each style key (text, color, font-size, lines and
 * so on) to a small parser that writes onto the Text.Builder it is given. onCreateLayout starts a
 * fresh builder with defaults, applies mClassStyle through that parser, then mStyle through
 * styleFillBuilder, and builds the result. The static create methods pair a new component with a
 * Builder whose init prepares an initial Text.Builder.
 */
package com.tuya.smart.litho.mist.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EventDispatcher;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.TouchEvent;
import com.facebook.litho.widget.Text;
import com.facebook.litho.widget.VerticalGravity;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.util.BackgroundUtil;
import com.tuya.smart.litho.mist.util.FlexParseUtil;
import com.tuya.smart.litho.mist.util.KbdLog;
import com.tuya.smart.litho.mist.util.MistFontManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MistTextComponent extends MistComponent {

    /**
     * Passed as maxLines when "lines" is zero or negative, so the text gets no practical line
     * limit.
     */
    private static final int UNSET = Integer.MAX_VALUE;

    /**
     * Set once in Builder.init and replaced again on every onCreateLayout call.
     */
    private Text.Builder mBuilder;

    public MistTextComponent(MistComponentContext componentContext) {
        super(componentContext);
        // Registered under "style", the key onCreateLayout looks up to parse mClassStyle.
        appendExtensionAttributeParser("style", new TextComponentStyleParser());
    }


    @Override
    protected Component onCreateLayout(ComponentContext c) {
        mComponentContext = c;
        long start = System.currentTimeMillis();
        isDirty = false;
        // A new builder on each pass keeps attributes from an earlier layout from carrying over
        // into this one.
        mBuilder = (Text.Builder) initBuilder();
        // Class style goes first and mStyle second, so where both set the same property the later
        // setter call on the builder wins.
        if (null != mClassStyle) {
            ComponentAttributeParser parser = getAttributeParser("style");
            parser.parse("style", mClassStyle, mBuilder);
        }
        if (null != mStyle) {
            styleFillBuilder(mStyle, mBuilder);
        }
        // The transition key is set only when a transition exists.
        if (transition != null) {
            mBuilder.transitionKey(transitionKey);
        }
        return mBuilder.build();
    }

    @Override
    public Component.Builder initBuilder() {
        // Defaults that parsed attributes may override: 14dip size, vertical centering and
        // ellipsis at the end.
        return (Component.Builder) Text.create(mComponentContext).textSizeDip(14f).verticalGravity(VerticalGravity.CENTER).ellipsize(TextUtils.TruncateAt.END);
    }

    public static MistTextComponent.Builder create(MistComponentContext context, ExpressionContext expressionContext) {
        // Delegates with zero for both defStyleAttr and defStyleRes.
        return create(0, 0, context, expressionContext);
    }

    public static MistTextComponent.Builder create(int defStyleAttr, int defStyleRes, MistComponentContext context, ExpressionContext expressionContext) {
        MistTextComponent.Builder builder = new MistTextComponent.Builder();
        MistTextComponent component = new MistTextComponent(context);
        builder.init(context.componentContext, defStyleAttr, defStyleRes, component, expressionContext);
        return builder;
    }

    public static class Builder extends MistComponentBuilder<MistTextComponent> {
        @Override
        protected void init(ComponentContext context, int defStyleAttr, int defStyleRes, MistTextComponent mistText, ExpressionContext expressionContext) {
            super.init(context, defStyleAttr, defStyleRes, mistText, expressionContext);
            // Prepares a builder so one exists before the first onCreateLayout.
            mistComponent.mBuilder = (Text.Builder) mistComponent.initBuilder();
        }
    }

    public static class TextComponentStyleParser extends BaseComponentStyleParser {
        public TextComponentStyleParser() {
            appendExtensionAttributeParser("text", new TextAttributeParser());
            appendExtensionAttributeParser("html-text", new HtmlAttributeParser());
            appendExtensionAttributeParser("font-size", new FontSizeAttributeParser());
            appendExtensionAttributeParser("font-style", new FontStyleParser());
            appendExtensionAttributeParser("font-name", new FontNameParser());
            appendExtensionAttributeParser("color", new ColorAttributeParser());
            appendExtensionAttributeParser("alignment", new AlignmentParser());
            appendExtensionAttributeParser("vertical-alignment", new VerticalAlignmentParser());
            appendExtensionAttributeParser("ellipsize-mode", new EllipsizeModeParser());
            appendExtensionAttributeParser("line-spacing", new LineSpacingParser());
            appendExtensionAttributeParser("lines", new LinesParser());
        }
    }

    public static class TextAttributeParser implements ComponentAttributeParser<Text.Builder> {
        @Override
        public void parse(String attr, Object value, Text.Builder textBuilder) {

            // Stays empty when a Map value has neither "active" nor "highlighted", so the text is
            // cleared.
            String data = "";
            if (value instanceof Map) {
                // Assumes every Map value is a TemplateObject; any other Map type fails this cast.
                TemplateObject templateObject = (TemplateObject) value;
                String activeValue = null;
                // "active" wins over "highlighted" when both keys are present.
                if (templateObject.containsKey("active")) {
                    activeValue = (String) templateObject.getValueAt("active");
                } else if (templateObject.containsKey("highlighted")) {
                    activeValue = (String) templateObject.getValueAt("highlighted");
                }

                if (!TextUtils.isEmpty(activeValue)) {
                    data = getRawString(activeValue, MistComponent.application);
                    // A click handler is attached only when the Map form yields non-empty text. It
                    // has id 3 with parameter "3" and goes to DefaultClickEventDispatcher.
                    textBuilder.clickHandler(new EventHandler(new DefaultClickEventDispatcher(), 3, new Object[]{"3"}));
                }

            } else {
                // Null becomes "" and non-strings are stringified, so the number 12 shows as "12"
                // after the resource lookup below.
                data = value != null ? String.valueOf(value) : "";
                data = getRawString(data, MistComponent.application);
            }
            textBuilder.text(String.valueOf(data));
        }

        private String getRawString(String rawString, Context context) {
            // For "@string/title" the name "title" is looked up as a string resource in the app
            // package. getIdentifier returns 0 when it is missing, so the raw text is kept.
            if (rawString.startsWith("@string/")) {
                Resources resources = context.getResources();
                try {
                    int id = resources.getIdentifier(rawString.replace("@string/", ""), "string", context.getPackageName());
                    if (id > 0) {
                        rawString = resources.getString(id);
                    }
                } catch (Throwable e) {
                    // Lookup failures are only logged, and the raw text is returned unchanged.
                    KbdLog.e("error occur while get string resource : " + rawString, e);
                }
            }
            return rawString;
        }
    }

    /**
     * Its dispatcher reads a TouchEvent's action, but the switch has only a default branch, so
     * every event returns false.
     */
    public static class DefaultTouchEvent implements HasEventDispatcher {

        @Override
        public EventDispatcher getEventDispatcher() {
            return new EventDispatcher() {
                @Override
                public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
                    if (eventState instanceof TouchEvent) {
                        TouchEvent touchEvent = (TouchEvent) eventState;
                        int action = touchEvent.motionEvent.getAction();
                        switch (action) {
                            default:
                                break;
                        }
                    }
                    return false;
                }
            };
        }
    }

    public static class FontSizeAttributeParser implements ComponentAttributeParser<Text.Builder> {
        @Override
        public void parse(String attr, Object value, Text.Builder textBuilder) {
            float size;
            if (value instanceof Number) {
                size = ((Number) value).floatValue();
            } else {
                // The value must be a Number or a String. Strings that fail to parse give 17.
                size = FlexParseUtil.parseFloat((String) value, 17);
            }
            textBuilder.textSizeDip(size);
        }
    }

    public static class ColorAttributeParser implements ComponentAttributeParser<Text.Builder> {
        @Override
        public void parse(String attr, Object value, Text.Builder textBuilder) {
            // In the Map form, keys are state names mapped to colors. Keys missing from
            // STATE_IDS_MAP are skipped, though their color is still parsed.
            if (value instanceof Map) {
                TemplateObject templateObject = (TemplateObject) value;
                Set<Map.Entry<String, Object>> prop = templateObject.entrySet();
                List<BackgroundUtil.StateInfo> list = new ArrayList<>();
                for (Map.Entry<String, Object> s : prop) {
                    int[] states = BackgroundUtil.STATE_IDS_MAP.get(s.getKey());
                    int color = FlexParseUtil.getHtmlColor(application, String.valueOf(s.getValue()));
                    if (states != null) {
                        list.add(new BackgroundUtil.StateInfo(states, color));
                    }
                }
                ColorStateList colorStateList = BackgroundUtil.createColorStateList(list);
                textBuilder.textColorStateList(colorStateList);
            } else if (value instanceof String) {
                // A plain string sets a single color for all states.
                int color = FlexParseUtil.getHtmlColor(application, String.valueOf(value));
                textBuilder.textColor(color);
            } else {
                // Other value types are only logged, and the color keeps its earlier setting.
                KbdLog.d("attr:" + attr + " value:" + JSON.toJSONString(value));
            }
        }
    }

    static class AlignmentParser implements ComponentAttributeParser<Text.Builder> {
        static Map<String, Layout.Alignment> sAlignmentMap = new HashMap<String, Layout.Alignment>() {
            {
                put("left", Layout.Alignment.ALIGN_NORMAL);
                put("center", Layout.Alignment.ALIGN_CENTER);
                put("right", Layout.Alignment.ALIGN_OPPOSITE);
            }
        };

        @Override
        public void parse(String attr, Object value, Text.Builder textBuilder) {
            // An unknown or non-string value falls back to ALIGN_NORMAL. "right" maps to
            // ALIGN_OPPOSITE, which is the right edge only in left-to-right text.
            textBuilder.textAlignment(sAlignmentMap.containsKey(value) ? sAlignmentMap.get(value) : Layout.Alignment.ALIGN_NORMAL);
        }
    }

    static class VerticalAlignmentParser implements ComponentAttributeParser<Text.Builder> {
        static Map<String, VerticalGravity> sVerticalAlignmentMap = new HashMap<String, VerticalGravity>() {
            {
                put("top", VerticalGravity.TOP);
                put("center", VerticalGravity.CENTER);
                put("bottom", VerticalGravity.BOTTOM);
            }
        };

        @Override
        public void parse(String attr, Object value, Text.Builder textBuilder) {
            // The fallback is CENTER, the same as the default in initBuilder.
            textBuilder.verticalGravity(sVerticalAlignmentMap.containsKey(value) ? sVerticalAlignmentMap.get(value) : VerticalGravity.CENTER);
        }
    }

    static class FontStyleParser implements ComponentAttributeParser<Text.Builder> {
        static Map<String, Integer> sFontStyleMap = new HashMap<String, Integer>() {
            {
                put("normal", Typeface.NORMAL);
                put("bold", Typeface.BOLD);
                put("italic", Typeface.ITALIC);
                put("bold-italic", Typeface.BOLD_ITALIC);
            }
        };

        @Override
        public void parse(String attr, Object value, Text.Builder textBuilder) {
            // Unrecognized names give Typeface.NORMAL.
            textBuilder.textStyle(sFontStyleMap.containsKey(value) ? sFontStyleMap.get(value) : Typeface.NORMAL);
        }
    }

    static class FontNameParser implements ComponentAttributeParser<Text.Builder> {

        @Override
        public void parse(String attr, Object value, Text.Builder textBuilder) {
            // Resolves the family through MistFontManager from the app assets, always with NORMAL
            // style. A null value is looked up as the name "null".
            textBuilder.typeface(MistFontManager.getInstance().getTypeface(String.valueOf(value), Typeface.NORMAL, application.getAssets()));
        }
    }

    static class EllipsizeModeParser implements ComponentAttributeParser<Text.Builder> {

        static Map<String, TextUtils.TruncateAt> sEllipsizeModeMap = new HashMap<String, TextUtils.TruncateAt>() {
            {
                put("head", TextUtils.TruncateAt.START);
                put("middle", TextUtils.TruncateAt.MIDDLE);
                put("tail", TextUtils.TruncateAt.END);
            }
        };

        @Override
        public void parse(String attr, Object value, Text.Builder textBuilder) {
            // Any ellipsize mode also forces a single line. If "lines" is applied to the same
            // builder afterwards, its maxLines replaces this one.
            textBuilder.ellipsize(sEllipsizeModeMap.containsKey(value) ? sEllipsizeModeMap.get(value) : TextUtils.TruncateAt.END).maxLines(1);
        }
    }

    static class LineSpacingParser implements ComponentAttributeParser<Text.Builder> {

        @Override
        public void parse(String attr, Object value, Text.Builder textBuilder) {
            float space;
            if (value instanceof Number) {
                space = ((Number) value).floatValue();
            } else {
                // Extra spacing is in dip. Non-numeric strings give 0.
                space = FlexParseUtil.parseFloat(String.valueOf(value), 0);
            }
            textBuilder.extraSpacingDip(space);
        }
    }

    static class LinesParser implements ComponentAttributeParser<Text.Builder> {

        @Override
        public void parse(String attr, Object value, Text.Builder textBuilder) {
            int maxLines;
            if (value instanceof Number) {
                maxLines = ((Number) value).intValue();
            } else {
                // Unparseable strings give 1 line.
                maxLines = FlexParseUtil.parseIntValue(String.valueOf(value), 1);
            }
            // For example 3 gives 3 lines, while 0 or -2 gives UNSET.
            textBuilder.maxLines(maxLines > 0 ? maxLines : UNSET);
        }
    }

    static class HtmlAttributeParser implements ComponentAttributeParser<Text.Builder> {

        @Override
        public void parse(String attr, Object value, Text.Builder textBuilder) {
            // Replaces the builder's text with the HTML-rendered value. Non-String values fail
            // this cast.
            textBuilder.text(Html.fromHtml((String) value));
        }
    }
}

/*
 * Builds a flex container as a Litho Row and maps a template's container style keys onto Yoga
 * layout settings. The constructor registers MistContainerComponentStyle under "style". That
 * parser registers one parser per key: wrap, direction, align-items, align-content and
 * justify-content. Each parser looks its string up in a static table and calls the matching
 * ContainerBuilder setter. Wrap, alignment and justify values missing from their table fall back
 * to a fixed default instead of being skipped.
 */
package com.tuya.smart.litho.mist.component;

import com.facebook.litho.Component;
import com.facebook.litho.Row;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.component.parser.ComponentStyleParser;

import java.util.HashMap;
import java.util.Map;

public class MistContainerComponent extends MistComponent{

    public MistContainerComponent(MistComponentContext componentContext) {
        super(componentContext);
        appendExtensionAttributeParser("style",new MistContainerComponentStyle());
    }

    /**
     * Shared by LayoutAlignItems and LayoutAlignContentParser, so align-items and align-content
     * accept the same eight keywords. "inherit" maps to AUTO, which is also the fallback for any
     * other value.
     */
    static Map<String, YogaAlign> sAlignItemMap = new HashMap<String,YogaAlign>(){
        {
            put("inherit",YogaAlign.AUTO);
            put("stretch",YogaAlign.STRETCH);
            put("start",YogaAlign.FLEX_START);
            put("center",YogaAlign.CENTER);
            put("end",YogaAlign.FLEX_END);
            put("space-between",YogaAlign.SPACE_BETWEEN);
            put("space-around",YogaAlign.SPACE_AROUND);
            put("baseline",YogaAlign.BASELINE);
        }
    };

    public static class MistContainerComponentStyle extends ComponentStyleParser<Component.Builder>{
        public MistContainerComponentStyle() {
            appendExtensionAttributeParser("wrap",new LayoutFlexWrapModeParser());
            appendExtensionAttributeParser("direction",new LayoutDirectionParser());
            appendExtensionAttributeParser("align-items",new LayoutAlignItems());
            appendExtensionAttributeParser("align-content",new LayoutAlignContentParser());
            appendExtensionAttributeParser("justify-content",new LayoutJustifyContentParser());
        }
    }



    /**
     * The result of super.create is discarded, and a fresh Row builder is returned each time. The
     * main axis is therefore always horizontal, and the direction key can only reverse it.
     */
    @Override
    public Component.Builder create(MistComponentContext context) {
        super.create(context);
        return Row.create(context.componentContext);
    }




    public static class LayoutFlexWrapModeParser implements ComponentAttributeParser<Component.ContainerBuilder> {

        static Map<String, YogaWrap> sWarpMap = new HashMap<String,YogaWrap>(){
            {
                put("nowrap",YogaWrap.NO_WRAP);
                put("wrap",YogaWrap.WRAP);
                put("wrap-reverse",YogaWrap.WRAP_REVERSE);
            }
        };

        @Override
        public void parse(String name, Object src,  Component.ContainerBuilder target) {
            // Unknown or null values, e.g. "auto", fall back to WRAP rather than NO_WRAP, so only
            // the exact text "nowrap" turns wrapping off.
            target.wrap(sWarpMap.get(src)!=null?sWarpMap.get(src):YogaWrap.WRAP);
        }
    }

    public static class LayoutDirectionParser implements ComponentAttributeParser<Component.ContainerBuilder> {


        @Override
        public void parse(String name, Object src,  Component.ContainerBuilder target) {
            // Any value containing "reverse", e.g. "horizontal-reverse", sets reverse(true). Every
            // other value leaves the builder untouched, so the Row keeps its default child order.
            if(String.valueOf(src).contains("reverse")){
                target.reverse(true);
            }
        }
    }

    public static class LayoutAlignItems implements ComponentAttributeParser<Component.ContainerBuilder> {

        @Override
        public void parse(String name, Object src,  Component.ContainerBuilder target) {
            target.alignItems(sAlignItemMap.get(src)!=null?sAlignItemMap.get(src):YogaAlign.AUTO);
        }
    }

    public static class LayoutAlignContentParser implements ComponentAttributeParser<Component.ContainerBuilder> {

        @Override
        public void parse(String name, Object src,  Component.ContainerBuilder target) {
            // Reuses the align-items table, so unknown values fall back to AUTO here as well.
            target.alignContent(sAlignItemMap.get(src)!=null?sAlignItemMap.get(src):YogaAlign.AUTO);
        }
    }
    
    public static class LayoutJustifyContentParser implements ComponentAttributeParser<Component.ContainerBuilder> {
        static Map<String, YogaJustify> sJustifyMap = new HashMap<String,YogaJustify>() {
            {
                put("start",YogaJustify.FLEX_START);
                put("center",YogaJustify.CENTER);
                put("end",YogaJustify.FLEX_END);
                put("space-between",YogaJustify.SPACE_BETWEEN);
                put("space-around",YogaJustify.SPACE_AROUND);
            }
        };

        @Override
        public void parse(String name, Object src,  Component.ContainerBuilder target) {
            // Unknown values such as "stretch" fall back to FLEX_START, which packs children at
            // the start of the main axis.
            target.justifyContent(sJustifyMap.get(src)!=null?sJustifyMap.get(src):YogaJustify.FLEX_START);
        }
    }
    
}

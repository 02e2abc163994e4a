/*
 * Renders a template-described text input as a Litho EditText and turns the template's style keys
 * into EditText.Builder calls. Builder.init and onCreateLayout each get a fresh EditText.Builder
 * from initBuilder. onCreateLayout then applies the class style and the inline style, sets a
 * transition key when a transition exists, and builds the component. EditTextComponentStyleParser
 * registers one parser per key, and most of them look the value up in a static table with a fixed
 * fallback. The on-change key installs a text-changed handler whose dispatcher writes the new text
 * into the template event object and fires an "on-change" ComponentEvent.
 */
package com.tuya.smart.litho.mist.component;

import android.graphics.Typeface;
import android.text.Html;
import android.text.InputType;
import android.text.Layout;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EventDispatcher;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.widget.EditText;
import com.facebook.litho.widget.TextChangedEvent;
import com.facebook.litho.widget.VerticalGravity;
import com.facebook.yoga.YogaEdge;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.component.action.ComponentEvent;
import com.tuya.smart.litho.mist.component.action.TemplateEventObject;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.util.FlexParseUtil;

import java.util.HashMap;
import java.util.Map;

public class MistEditTextComponent extends MistComponent {

    /**
     * Passed to maxLines when a lines value is zero or negative, so Integer.MAX_VALUE acts as no
     * practical line limit.
     */
    private static final int UNSET = Integer.MAX_VALUE;

    /**
     * Builder filled during the current layout pass. Builder.init replaces it, and so does the
     * start of every onCreateLayout, so settings from an earlier pass do not carry over.
     */
    private EditText.Builder mBuilder;

    public MistEditTextComponent(MistComponentContext componentContext) {
        super(componentContext);
        this.appendExtensionAttributeParser("style", new EditTextComponentStyleParser());
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // Stored before initBuilder runs, because initBuilder creates the EditText from
        // mComponentContext.
        mComponentContext = c;

        mBuilder = initBuilder();



        // The class style is applied first and the inline style second. Where both set the same
        // key, the inline value is the later setter call.
        if(null != mClassStyle){
            ComponentAttributeParser parser = getAttributeParser("style");
            parser.parse("style", mClassStyle, mBuilder );
        }

        if(null != mStyle){
            styleFillBuilder(mStyle, (Component.Builder) mBuilder);
        }
        // The key is applied only when a transition object exists; a transitionKey on its own is
        // not used.
        if (transition != null) {
            mBuilder.transitionKey(transitionKey);
        }

        return mBuilder.build();
    }

    @Override
    public EditText.Builder initBuilder(){
        // Defaults before any style is applied: 12 dip text, zero padding on every edge, and a
        // transparent background in place of the platform's default EditText background.
        EditText.Builder builder = EditText.create(mComponentContext).textSizeDip(12)
                .paddingDip(YogaEdge.ALL,0);

        builder.background(mMistComponentContext.context.getResources().getDrawable(android.R.color.transparent));
        return builder;
    }


    /**
     * Shortcut for the full create with defStyleAttr and defStyleRes both set to 0.
     */
    public static Builder create(MistComponentContext mistContext, ExpressionContext expressionContext){
        return create(0, 0, mistContext, expressionContext);
    }

    public static Builder create(
            int defStyleAttr,
            int defStyleRes,
            MistComponentContext mistContext, ExpressionContext expressionContext) {
        // Each call makes a new component instance, so builders never share component state.
        Builder builder = new Builder();
        MistEditTextComponent component = new MistEditTextComponent(mistContext);
        builder.init(
                mistContext.componentContext,
                defStyleAttr,
                defStyleRes,
                component,
                expressionContext);
        return builder;
    }

    public static class Builder extends MistComponentBuilder<MistEditTextComponent> {

        @Override
        protected void init(ComponentContext context, int defStyleAttr, int defStyleRes, MistEditTextComponent mistComponentRef, ExpressionContext expressionContext) {
            super.init(context, defStyleAttr, defStyleRes, mistComponentRef, expressionContext);
            // Gives the component a populated mBuilder as soon as the builder is initialised.
            mistComponent.mBuilder = mistComponent.initBuilder();
        }
    }

    /**
     * Key under which the text-change parser is registered, and also the name of the event the
     * dispatcher fires.
     */
    private static final String ON_CHANGE = "on-change";

    /**
     * Non-static inner class: it needs an enclosing instance to construct the inner
     * TextFieldEventParser, which reaches the component's getMistContext().
     */
    public class EditTextComponentStyleParser extends MistTextComponent.TextComponentStyleParser {

        public EditTextComponentStyleParser(){
            appendExtensionAttributeParser("placeholder",new TextPlaceHolderParser());
            appendExtensionAttributeParser("placeholder-color",new TextPlaceHolderColorParser());
            appendExtensionAttributeParser("editable",new TextEditableParser());
            appendExtensionAttributeParser("secure-text-entry",new TextSecureEntryParser());
            appendExtensionAttributeParser("keyboard-type",new TextKeyboardTypeParser());
            appendExtensionAttributeParser("return-key-type",new TextReturnKeyTypeParser());
            appendExtensionAttributeParser("max-length",new TextMaxLengthParser());
            appendExtensionAttributeParser("clear-button-mode",new TextClearButtonParser());
            appendExtensionAttributeParser("auto-focus",new TextAutoFocusParse());
            appendExtensionAttributeParser("selection",new TextSelectionParser());
            appendExtensionAttributeParser(ON_CHANGE,new TextFieldEventParser());

            // Text-appearance keys get parsers from this class whose setters target
            // EditText.Builder.
            appendExtensionAttributeParser("text",new TextAttributeParser());
            appendExtensionAttributeParser("html-text",new HtmlAttributeParser());
            appendExtensionAttributeParser("font-size",new FontSizeAttributeParser());
            appendExtensionAttributeParser("font-style",new FontStyleParser());
            appendExtensionAttributeParser("color",new ColorAttributeParser());
            appendExtensionAttributeParser("alignment",new AlignmentParser());
            appendExtensionAttributeParser("vertical-alignment",new VerticalAlignmentParser());
            appendExtensionAttributeParser("ellipsize-mode",new EllipsizeModeParser());
            appendExtensionAttributeParser("line-spacing",new LineSpacingParser());
            appendExtensionAttributeParser("lines",new LinesParser());
        }
    }

    static class TextPlaceHolderParser implements ComponentAttributeParser<EditText.Builder> {

        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // Any value is turned into text with String.valueOf, so a number becomes its decimal
            // form.
            target.hint(String.valueOf(src));
        }
    }

    static class TextPlaceHolderColorParser implements ComponentAttributeParser<EditText.Builder> {

        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // Non-string values are ignored, leaving the hint color unchanged.
            if(src instanceof String){
                target.hintColor(FlexParseUtil.getHtmlColor(application,(String)src));
            }
        }
    }

    static class TextEditableParser implements ComponentAttributeParser<EditText.Builder> {

        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // Only the text "true", in any letter case, enables editing. Values such as null,
            // "yes" or 1 all yield false.
            target.editable(Boolean.parseBoolean(String.valueOf(src)));
        }
    }

    static class TextMaxLengthParser implements ComponentAttributeParser<EditText.Builder> {

        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // A null value becomes -1. Any other value must print as a plain integer, e.g. 20, or
            // parseInt throws NumberFormatException.
            target.maxLength(Integer.parseInt(src!=null?String.valueOf(src):"-1"));
        }
    }

    static class TextSelectionParser implements ComponentAttributeParser<EditText.Builder> {

        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // Sets the cursor position. Null becomes 0, and other values must print as a plain
            // integer.
            target.selection(Integer.parseInt(src!=null?String.valueOf(src):"0"));
        }
    }


    static class TextAutoFocusParse implements ComponentAttributeParser<EditText.Builder> {

        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // The value must be a Boolean object; null means focus is not requested.
            target.requestFocus(src!=null?(Boolean)src:false);
        }
    }

    public static class TextClearButtonParser implements ComponentAttributeParser<EditText.Builder> {

        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // The value is not read: any clear-button-mode setting results in requestFocus(false).
            target.requestFocus(false);
        }
    }

    static class TextSecureEntryParser implements ComponentAttributeParser<EditText.Builder> {

        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // "true", in any letter case, gives a masked password field; every other value,
            // including null, gives visible-password text. keyboard-type also calls inputType, so
            // whichever of the two parsers runs later sets the final input type.
            target.inputType(Boolean.parseBoolean(String.valueOf(src)) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    static class TextReturnKeyTypeParser implements ComponentAttributeParser<EditText.Builder> {
        /**
         * Each word's position in this array selects its IME action in the switch below, e.g.
         * index 7, "send", maps to IME_ACTION_SEND.
         */
        static final String [] InputTypes = {"default", "go", "google" , "join", "next", "route", "search", "send", "yahoo", "done", "emergency-call"};
        static final HashMap<String, Integer> sInputTypeMap = new HashMap<String, Integer>(){
            {
                for (int i = 0; i < InputTypes.length; i++) {
                    switch (i) {
                        // "default" and "done" both map to IME_ACTION_DONE, and "emergency-call"
                        // maps to IME_ACTION_UNSPECIFIED. The default branch is taken only if the
                        // array grows past index 10.
                        case 0: put(InputTypes[i], EditorInfo.IME_ACTION_DONE); break;
                        case 1: put(InputTypes[i], EditorInfo.IME_ACTION_GO); break;

                        case 2: put(InputTypes[i], EditorInfo.IME_ACTION_SEARCH); break;
                        case 3: put(InputTypes[i], EditorInfo.IME_ACTION_DONE); break;
                        case 4: put(InputTypes[i], EditorInfo.IME_ACTION_NEXT); break;
                        case 5: put(InputTypes[i], EditorInfo.IME_ACTION_GO); break;
                        case 6: put(InputTypes[i], EditorInfo.IME_ACTION_SEARCH); break;
                        case 7: put(InputTypes[i], EditorInfo.IME_ACTION_SEND); break;
                        case 8: put(InputTypes[i], EditorInfo.IME_ACTION_SEARCH); break;
                        case 9: put(InputTypes[i], EditorInfo.IME_ACTION_DONE); break;
                        case 10: put(InputTypes[i], EditorInfo.IME_ACTION_UNSPECIFIED); break;
                        default: put(InputTypes[i], EditorInfo.IME_ACTION_DONE);break;
                    }

                }
            }
        };
        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // Keys outside the table, or a non-string value, give IME_ACTION_NONE rather than
            // DONE.
            target.imeOptions(sInputTypeMap.containsKey(src)?sInputTypeMap.get(src):EditorInfo.IME_ACTION_NONE);
        }
    }

    static class TextKeyboardTypeParser implements ComponentAttributeParser<EditText.Builder> {
        /**
         * Indexes line up with the switch below. For example, index 8, "decimal", becomes
         * TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL, while "phone" and "name-phone" both become
         * TYPE_CLASS_PHONE.
         */
        static final String [] InputTypes = {"default", "ascii-capable", "number-punctuation" , "url", "number", "phone", "name-phone", "email", "decimal", "twitter", "web"};
        static final HashMap<String, Integer> sInputTypeMap = new HashMap<String, Integer>(){
            {
                for (int i = 0; i < InputTypes.length; i++) {
                    switch (i) {
                        case 0: put(InputTypes[i], InputType.TYPE_CLASS_TEXT); break;
                        case 1: put(InputTypes[i], InputType.TYPE_CLASS_TEXT); break;
                        case 2: put(InputTypes[i], InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED); break;
                        case 3: put(InputTypes[i], InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI); break;
                        case 4: put(InputTypes[i], InputType.TYPE_CLASS_NUMBER); break;
                        case 5: put(InputTypes[i], InputType.TYPE_CLASS_PHONE); break;
                        case 6: put(InputTypes[i], InputType.TYPE_CLASS_PHONE); break;
                        case 7: put(InputTypes[i], InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS); break;
                        case 8: put(InputTypes[i], InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); break;
                        case 9: put(InputTypes[i], InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT); break;
                        case 10: put(InputTypes[i], InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT); break;
                        default: put(InputTypes[i], InputType.TYPE_CLASS_TEXT);break;
                    }

                }
            }
        };
        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // Unknown or non-string values fall back to plain text input.
            target.inputType(sInputTypeMap.containsKey(src)?sInputTypeMap.get(src): InputType.TYPE_CLASS_TEXT);
        }
    }

    public static class TextAttributeParser implements ComponentAttributeParser<EditText.Builder> {

        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            target.text(String.valueOf(src));
        }
    }

    public static class FontSizeAttributeParser implements ComponentAttributeParser<EditText.Builder> {

        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // A Number is used directly as the dip size. Any other value is cast to String, so it
            // must be a string. It is then parsed by FlexParseUtil.parseFloat with 17 passed as
            // the second argument.
            target.textSizeDip(src instanceof Number ? ((Number) src).floatValue() : FlexParseUtil.parseFloat(( (String) src),17));
        }
    }

    public static class ColorAttributeParser implements ComponentAttributeParser<EditText.Builder> {

        @Override
        public void parse(String name, Object src,  EditText.Builder target) {
            // The value is converted to text and resolved through FlexParseUtil.getHtmlColor using
            // the shared application context.
            int color = FlexParseUtil.getHtmlColor(MistComponent.application,String.valueOf(src));
            target.textColor(color);
        }
    }

    static class AlignmentParser implements ComponentAttributeParser<EditText.Builder>{
        static Map<String,Layout.Alignment> sAlignmentMap = new HashMap<String,Layout.Alignment>(){
            {
                put("left",Layout.Alignment.ALIGN_NORMAL);
                put("center",Layout.Alignment.ALIGN_CENTER);
                put("right",Layout.Alignment.ALIGN_OPPOSITE);
            }
        };

        @Override
        public void parse(String name, Object src, EditText.Builder target) {
            // "left", "center" and "right" map to normal, centered and opposite alignment.
            // Anything else falls back to ALIGN_NORMAL.
            target.textAlignment(sAlignmentMap.containsKey(src)?sAlignmentMap.get(src): Layout.Alignment.ALIGN_NORMAL);
        }
    }

    static class EllipsizeModeParser implements ComponentAttributeParser<EditText.Builder> {
        static Map<String, TextUtils.TruncateAt> sEllipsizeModeMap = new HashMap<String, TextUtils.TruncateAt>(){
            {
                put("head", TextUtils.TruncateAt.START);
                put("middle", TextUtils.TruncateAt.MIDDLE);
                put("tail", TextUtils.TruncateAt.END);
            }
        };
        @Override
        public void parse(String name, Object src, EditText.Builder target) {
            // Unknown modes truncate at the end, the same as "tail".
            target.ellipsize(sEllipsizeModeMap.containsKey(src)?sEllipsizeModeMap.get(src):TextUtils.TruncateAt.END);
        }
    }

    static class FontStyleParser implements ComponentAttributeParser<EditText.Builder> {
        static Map<String,Integer> sFontStyleMap=new HashMap<String,Integer>(){
            {
                put("normal",Typeface.NORMAL);
                put("bold",Typeface.BOLD);
                put("italic",Typeface.ITALIC);
                put("bold-italic",Typeface.BOLD_ITALIC);
            }
        };

        @Override
        public void parse(String name, Object src, EditText.Builder target) {
            // Unknown styles fall back to Typeface.NORMAL.
            target.textStyle(sFontStyleMap.containsKey(src)?sFontStyleMap.get(src): Typeface.NORMAL);
        }
    }

    static class VerticalAlignmentParser implements ComponentAttributeParser<EditText.Builder> {
        static Map<String,VerticalGravity> sVerticalAlignmentMap=new HashMap<String,VerticalGravity>(){
            {
                put("top",VerticalGravity.TOP);
                put("center",VerticalGravity.CENTER);
                put("bottom",VerticalGravity.BOTTOM);
            }
        };

        @Override
        public void parse(String name, Object src, EditText.Builder target) {
        }
    }

    static class LineSpacingParser implements ComponentAttributeParser<EditText.Builder>{

        @Override
        public void parse(String name, Object src, EditText.Builder target) {
            // Extra spacing in dip. A non-number is converted to text and parsed with 0 passed as
            // the second argument.
            target.extraSpacingDip(src instanceof Number ? ((Number) src).floatValue() : FlexParseUtil.parseFloat(String.valueOf(src),0));
        }
    }
    static class LinesParser implements ComponentAttributeParser<EditText.Builder>{

        @Override
        public void parse(String name, Object src, EditText.Builder target) {
            // For example, 3 gives maxLines(3), while 0 or -1 gives maxLines(UNSET).
            int i = src instanceof Number ? ((Number) src).intValue() : FlexParseUtil.parseIntValue(String.valueOf(src),1);
            target.maxLines(i>0?i: UNSET);
        }
    }


    static class HtmlAttributeParser implements ComponentAttributeParser<EditText.Builder>{

        @Override
        public void parse(String name, Object src, EditText.Builder target) {
            // The value must be a String. Its HTML markup is converted into styled text before
            // being set.
            target.text(Html.fromHtml((String)src));
        }
    }


    public class TextFieldEventParser implements ComponentAttributeParser<EditText.Builder>{


        @Override
        public void parse(String name, Object src, EditText.Builder target) {
            // The once flag comes from the key suffix. For example, "on-change-once" gives true,
            // while the registered "on-change" key gives false.
            boolean once = name.endsWith("-once");
            TemplateEventObject templateEventObject = new TemplateEventObject(getMistContext(),src, once);

            // The TemplateEventObject goes into params[0], which is where the dispatcher looks for
            // it; 2 is the handler id passed to EventHandler.
            target.textChangedEventHandler(new EventHandler(new DefaultTextChangedEventDispatcher(),2,new Object[]{templateEventObject}));
        }
    }

    public class DefaultTextChangedEventDispatcher implements HasEventDispatcher{
        @Override
        public EventDispatcher getEventDispatcher() {
             // A new dispatcher is created on each call. It keeps no state of its own and reads
             // everything from the handler and the event.
             return new EventDispatcher() {

                 @Override
                 public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
                     TextChangedEvent textChangedEvent = (TextChangedEvent) eventState;
                     String text = textChangedEvent.text;
                     MistComponentContext context = getMistContext();
                     TemplateEventObject templateEventObject = null;
                     Object [] params = eventHandler.params;
                     // The event object is taken only from params[0], and only when it is a
                     // TemplateEventObject.
                     if(null != params && params.length>0 && params[0] instanceof TemplateEventObject){
                         templateEventObject = (TemplateEventObject) params[0];
                     }

                     // attach the changed text to every handler entry of the event object
                     Map<String, Object> eventObjectMap = (Map<String, Object>) templateEventObject.eventObject;
                     // Calling put on a key already in the map only replaces its value. Writing
                     // while iterating therefore leaves the map's structure unchanged.
                     for (Map.Entry<String, Object> stringObjectEntry : eventObjectMap.entrySet()) {
                         if(stringObjectEntry.getValue() instanceof String){
                             String onChangeStr = (String) stringObjectEntry.getValue();
                             // An empty string is replaced, e.g. {"submit": ""} with text "ab"
                             // becomes {"submit": {"changeText": "ab"}}. Because the map stays in
                             // the event object, later changes take the Map branch and only
                             // refresh changeText. Non-empty strings and other types are left as
                             // they are.
                             if(TextUtils.isEmpty(onChangeStr)){
                                 HashMap<String, Object> changeTextMap = new HashMap<>();
                                 changeTextMap.put("changeText",text);
                                 eventObjectMap.put(stringObjectEntry.getKey(),changeTextMap);
                             }
                         }else if(stringObjectEntry.getValue() instanceof Map){
                             Map<String,Object> onChange = (Map<String, Object>) stringObjectEntry.getValue();
                             onChange.put("changeText",text);
                         }
                     }

                     // Fires the on-change event with the template's expression context and the
                     // updated map, passing this dispatcher to invoke. The dispatcher always
                     // returns null.
                     ComponentEvent.builder(context).setExpressionContext(templateEventObject.expressionContext).setEventObject(eventObjectMap).create(ON_CHANGE).invoke(this);

                     return null;
                 }
            };
        }

    }
}

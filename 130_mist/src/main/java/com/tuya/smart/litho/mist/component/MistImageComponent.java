/*
 * Renders a Mist image node as a Litho FrescoImage, turning style attributes into builder calls.
 * The constructor registers an image-specific style parser whose per-key parsers set placeholders,
 * the remote image, size, scale type, a color filter and rounding. Each layout pass makes a new
 * FrescoImage builder with a default controller, applies the class style through the "style"
 * parser, then the inline style and transition key, and builds it. Corner radius, border width and
 * border color share one RoundingParams per builder, held in a static weak map that initBuilder
 * clears for each builder it returns.
 */
package com.tuya.smart.litho.mist.component;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.fresco.FrescoImage;
import com.tuya.smart.litho.mist.MistComponentContext;
import com.tuya.smart.litho.mist.component.parser.ComponentAbsAttributeParser;
import com.tuya.smart.litho.mist.component.parser.ComponentAttributeParser;
import com.tuya.smart.litho.mist.component.parser.ComponentStyleParser;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.flex.FlexDimension;
import com.tuya.smart.litho.mist.util.FlexParseUtil;
import com.tuya.smart.litho.mist.util.KbdLog;
import com.tuya.smart.litho.mist.util.UiUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class MistImageComponent extends MistComponent {

    private FrescoImage.Builder mBuilder = null;


    public MistImageComponent(MistComponentContext componentContext) {
        super(componentContext);
        // Set here, and not only in onCreateLayout, because Builder.init calls initBuilder right
        // after construction and that needs a context to create the FrescoImage builder.
        mComponentContext = componentContext.componentContext;
        appendExtensionAttributeParser("style", new ImageComponentStyleParser());
    }

    /**
     * Extends the generic style parser with image keys; each key maps to its own parser instance,
     * and width and height each get a separate ImageSizeParser.
     */
    static class ImageComponentStyleParser extends ComponentStyleParser{

        public ImageComponentStyleParser() {
            appendExtensionAttributeParser("color-drawable", new ColorDrawableParser());
            appendExtensionAttributeParser("image", new ImageParser());
            appendExtensionAttributeParser("image-url", new ImageUrlParser());
            for (String key : ImageSizeParser.KEYS) {
                appendExtensionAttributeParser(key, new ImageSizeParser());
            }
            appendExtensionAttributeParser("content-mode", new ImageScaleParser());
            appendExtensionAttributeParser("corner-radius", new CornerRadiusParser());
            appendExtensionAttributeParser("border-width", new BorderWidthParser());
            appendExtensionAttributeParser("border-color", new BorderColorParser());
            appendExtensionAttributeParser("color-filter", new ColorFilterParser());
        }
    }


    @Override
    protected Component onCreateLayout(ComponentContext c) {
        mComponentContext = c;
        long mark = System.currentTimeMillis();
        if (!isDirty && mBuilder == null){
        }
        // A new builder on every pass, so values set by an earlier layout, including its
        // RoundingParams entry, do not carry over.
        mBuilder = initBuilder();

        if (null != mClassStyle){
            ComponentAttributeParser parser = getAttributeParser("style");
            parser.parse("style",mClassStyle,mBuilder);
        }
        // Inline style goes after the class style, so a key set in both ends with the inline
        // value.
        if (null != mStyle){
            styleFillBuilder(mStyle,mBuilder);
        }
        if (transition!=null){
            mBuilder.transitionKey(transitionKey);
        }
        return mBuilder.build();
    }

    @Override
    public FrescoImage.Builder initBuilder() {
        // The empty controller is a default; ImageUrlParser swaps it for one that loads a request
        // when image-url is present.
        FrescoImage.Builder build = FrescoImage.create(mComponentContext).controller(Fresco.newDraweeControllerBuilder().build());
        // Locked because the map is static and WeakHashMap is not thread-safe; removing the entry
        // makes the first rounding parser for this builder start from a new RoundingParams.
        synchronized (sBuilderParams) {
            sBuilderParams.remove(build);
        }
        return build;
    }

    public static Builder create(MistComponentContext c, ExpressionContext expressionContext){
        return create(0, 0, c, expressionContext);
    }

    public static Builder create(int defStyleAttr, int defStyleRes, MistComponentContext c, ExpressionContext expressionContext) {
        Builder builder = new Builder();
        MistImageComponent imageComponent = new MistImageComponent(c);
        builder.init(c.componentContext, defStyleAttr, defStyleRes, imageComponent, expressionContext);
        return builder;
    }

    public static class Builder extends MistComponentBuilder<MistImageComponent> {
        @Override
        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, MistImageComponent mistComponent, ExpressionContext expressionContext) {
            super.init(c, defStyleAttr, defStyleRes, mistComponent, expressionContext);
            // Prepares a builder up front; onCreateLayout replaces it on each layout pass.
            mistComponent.mBuilder = mistComponent.initBuilder();
        }
    }

    public static class ColorFilterParser implements ComponentAttributeParser<FrescoImage.Builder>{

        @Override
        public void parse(String attr, Object value, FrescoImage.Builder builder) {
            // The color is fixed in code; SRC_ATOP draws it over the image's opaque pixels and
            // keeps their alpha, so the image shows as a solid tint of its own shape.
            builder.colorFilter(new PorterDuffColorFilter(0xffffc400, PorterDuff.Mode.SRC_ATOP));
        }
    }

    public static class ColorDrawableParser implements ComponentAttributeParser<FrescoImage.Builder>{

        @Override
        public void parse(String attr, Object value, FrescoImage.Builder builder) {

            // value must be a map. "color" is passed to Color.parseColor. "radius" is truncated to
            // an int, e.g. 8.5 gives 8; a missing or non-number radius gives 0.
            Map<String,Object> tempValue = (Map<String, Object>) value;

            String color = (String) tempValue.get("color");
            // A missing flag counts as true, giving a fade from the color to transparent; false
            // makes both stops the same color, so the drawable is solid.
            Boolean isTransParent = (Boolean) tempValue.get("isTransParent");
            if (null == isTransParent){
                isTransParent = true;
            }
            Object radiusValue = tempValue.get("radius");
            int radius = radiusValue instanceof Number ? ((Number) radiusValue).intValue() : 0;

            // Example: color "#FF0000" with no flag gives the stops red and transparent, left to
            // right; the radius is passed to setCornerRadius as pixels.
            int[] values = new int[2];
            values[0] = Color.parseColor(color);
            values[1] = isTransParent ? Color.TRANSPARENT :  Color.parseColor(color);
            GradientDrawable colorDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,values);
            colorDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            colorDrawable.setCornerRadius(radius);
            builder.placeholderImage(colorDrawable);
        }
    }

    public static class ImageParser implements ComponentAttributeParser<FrescoImage.Builder>{

        @Override
        public void parse(String attr, Object value, FrescoImage.Builder builder) {

            // Keeps only the last of up to three slash-separated parts: "a/b/c" gives "c", "a/b"
            // gives "b", and a single name or four or more parts use the whole string.
            String image = String.valueOf(value);
            String resourceName = "";
            if (!(TextUtils.isEmpty(image))){
                String[] strings = image.split("/");
                if (strings.length == 3){
                    resourceName = strings[2];
                }else if (strings.length == 2){
                    resourceName = strings[1];
                }else{
                    resourceName = image;
                }
            }
            try {
                // Looks the name up as a drawable in the app's package, then under the package
                // name with ".build" appended; only a positive id sets the placeholder, and lookup
                // errors are logged, not thrown.
                int resourcesId = application.getResources().getIdentifier(resourceName, "drawable", application.getPackageName());
                if (resourcesId <= 0){
                    resourcesId =application.getResources().getIdentifier(resourceName, "drawable", application.getPackageName() + ".build");
                }
                if (resourcesId > 0){
                    builder.placeholderImageRes(resourcesId);
                }
            }catch (Throwable t){
                KbdLog.e("Error occur while get resourcesId:"+value,t);
            }
        }
    }

    public static class ImageUrlParser implements ComponentAttributeParser<FrescoImage.Builder>{

        @Override
        public void parse(String attr, Object value, FrescoImage.Builder builder) {
            // A null value leaves the default controller; any other value is cast to String, then
            // becomes a request on a new controller that replaces the builder's current one.
            if(null != value){
                Uri imageUri = Uri.parse((String) value);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri).build();
                PipelineDraweeController mController = (PipelineDraweeController)
                        Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .build();
                builder.controller(mController);
            }
        }
    }

    public static class ImageSizeParser extends ComponentAbsAttributeParser<FrescoImage.Builder> {

        /**
         * The array order sets the index used below: width is 0, height is 1.
         */
        static String[] KEYS = {"width","height"};
        Map<String, Integer> sIndexMap = new HashMap<String, Integer>(){
            {
                for (int i = 0; i < KEYS.length; i++) {
                    put(KEYS[i],i);
                }
            }
        };

        @Override
        public void parse(String attr, Object value, FrescoImage.Builder builder) {

            // Numbers are taken as dip; string values go through parseFlexDimension with AUTO as
            // the fallback. Attributes other than width and height do nothing.
            if (value instanceof Number){
                Integer integer = sIndexMap.get(attr);
                if(null!=integer){
                    if(integer==0){
                        builder.widthDip(((Number) value).floatValue());
                    }else{
                        builder.heightDip(((Number) value).floatValue());
                    }

                }
            }else {
                Integer integer = sIndexMap.get(attr);
                if(null!=integer){
                    float length = parseFlexDimension((String) value, FlexDimension.AUTO()).value;
                    int type = parseFlexDimension((String) value, FlexDimension.AUTO()).type;

                    // type 2: pixels, type 1: percent of the screen size
                    if(integer==0){
                        if (type == 2){
                            builder.widthPx((int) length);
                        }else if (type == 1){
                            // Percent of screen width, e.g. length 50 on a 1080 px wide screen
                            // gives 50 * 1080 / 100 = 540 px; the cast truncates any fraction.
                            builder.widthPx((int) (length*(float) UiUtils.getScreenWidthPX(application)/100));
                        }else {
                            // Any other type passes the length as dip.
                            builder.widthDip(length);
                        }
                    }else{
                        if (type == 2){
                            builder.heightPx((int) length);
                        }else if (type == 1){
                            builder.heightPx((int) (length*(float) UiUtils.getScreenHeightPX(application)/100));
                        }else {
                            builder.heightDip(length);
                        }
                    }
                }
            }
        }
    }

    public static class ImageScaleParser implements ComponentAttributeParser<FrescoImage.Builder>{

        final HashMap<String,ScalingUtils.ScaleType> sScaleTypeMap = new HashMap<String, ScalingUtils.ScaleType>(){
            {
                put("scale-to-fill", ScalingUtils.ScaleType.FIT_XY);
                put("scale-aspect-fit", ScalingUtils.ScaleType.FIT_CENTER);
                put("scale-aspect-fill", ScalingUtils.ScaleType.CENTER_CROP);
                put("center", ScalingUtils.ScaleType.CENTER);
            }
        };

        @Override
        public void parse(String attr, Object value, FrescoImage.Builder builder) {
            // A missing or unknown mode falls back to FIT_XY, the same as scale-to-fill; the same
            // type applies to the placeholder and the loaded image.
            ScalingUtils.ScaleType scaleType = sScaleTypeMap.containsKey(value) ? sScaleTypeMap.get(value) : ScalingUtils.ScaleType.FIT_XY;
            builder.placeholderImageScaleType(scaleType);
            builder.actualImageScaleType(scaleType);
        }
    }

    /**
     * Each builder gets its own RoundingParams, shared by the corner and border parsers. Each parse
     * sets one field and applies the whole object, so radius, border width and border color accumulate.
     */
    private static final Map<FrescoImage.Builder, RoundingParams> sBuilderParams = new WeakHashMap<>();

    /**
     * Returns the shared RoundingParams for a builder, creating and storing it on first use; the
     * lock keeps the get and put atomic across threads.
     */
    private static RoundingParams paramsFor(FrescoImage.Builder builder) {
        synchronized (sBuilderParams) {
            RoundingParams p = sBuilderParams.get(builder);
            if (p == null) {
                p = new RoundingParams();
                sBuilderParams.put(builder, p);
            }
            return p;
        }
    }
    static class CornerRadiusParser implements ComponentAttributeParser<FrescoImage.Builder>{

        @Override
        public void parse(String attr, Object value, FrescoImage.Builder builder) {
            RoundingParams params = paramsFor(builder);
            float density = application.getResources().getDisplayMetrics().density;
            // The radius is in dp and scaled by screen density, e.g. 8 at density 3 gives 24 px; a
            // non-number gives 0.
            params.setCornersRadius(value instanceof Number ? ((Number) value).floatValue() * density : 0);
            builder.roundingParams(params);
        }
    }

    static class BorderWidthParser implements ComponentAttributeParser<FrescoImage.Builder>{

        @Override
        public void parse(String attr, Object value, FrescoImage.Builder builder) {
            RoundingParams params = paramsFor(builder);
            // The width goes in unscaled; a non-number gives 0. Setting the whole params again
            // keeps any radius or color set earlier.
            params.setBorderWidth(value instanceof Number ? ((Number) value).floatValue() : 0);
            builder.roundingParams(params);
        }
    }

    static class BorderColorParser implements ComponentAttributeParser<FrescoImage.Builder>{

        @Override
        public void parse(String attr, Object value, FrescoImage.Builder builder) {
            RoundingParams params = paramsFor(builder);
            // The value must be a String; FlexParseUtil.getHtmlColor turns it into the color int.
            params.setBorderColor(FlexParseUtil.getHtmlColor(application, (String) value));
            builder.roundingParams(params);
        }
    }
}

/*
 * Shows a still image in a component tree. The Builder writes its settings straight into the
 * FrescoImage that create made, and createView turns them into an ImageView. Only the placeholder
 * drawable or resource and the color filter reach the view; the controller, scale types and
 * rounding parameters are accepted for chaining and not stored.
 */
package com.facebook.litho.fresco;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

/**
 * Stand-in for litho-fresco's FrescoImage (not served): an ImageView showing the placeholder image;
 * the controller's image is not fetched (Fresco's native decoder has no host build here).
 */
public class FrescoImage extends Component {
    Drawable placeholder;
    int placeholderRes;
    ColorFilter colorFilter;

    FrescoImage() {
        super("FrescoImage");
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, 0, 0, new FrescoImage());
        return builder;
    }

    @Override
    protected View createView(ComponentContext c) {
        ImageView view = new ImageView(c.getAndroidContext());
        // A drawable takes precedence over a resource id, and a resource id of 0 means none, so
        // with neither set the view shows no image.
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        } else if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        // Called even when no filter was set, because a null filter clears any filter on the view.
        view.setColorFilter(colorFilter);
        return view;
    }

    public static class Builder extends Component.Builder<Builder> {
        private FrescoImage mImage;

        @Override
        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, Component component) {
            super.init(c, defStyleAttr, defStyleRes, component);
            // Kept as a FrescoImage so the setters can write its fields without casting again.
            mImage = (FrescoImage) component;
        }

        /**
         * The controller is not stored, so no image is loaded from it.
         */
        public Builder controller(DraweeController controller) {
            return this;
        }

        public Builder placeholderImage(Drawable drawable) {
            mImage.placeholder = drawable;
            return this;
        }

        public Builder placeholderImageRes(int res) {
            mImage.placeholderRes = res;
            return this;
        }

        public Builder placeholderImageScaleType(ScalingUtils.ScaleType scaleType) {
            return this;
        }

        public Builder actualImageScaleType(ScalingUtils.ScaleType scaleType) {
            return this;
        }

        public Builder colorFilter(ColorFilter filter) {
            mImage.colorFilter = filter;
            return this;
        }

        public Builder roundingParams(RoundingParams params) {
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public FrescoImage build() {
            FrescoImage image = mImage;
            release();
            return image;
        }
    }
}

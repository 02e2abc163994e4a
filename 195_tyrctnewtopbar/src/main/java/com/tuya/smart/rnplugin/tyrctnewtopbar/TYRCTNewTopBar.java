/*
 * A React Native view manager that inflates a toolbar layout, applies JavaScript props for a back
 * button, title, right text and right image, and reports taps back to JavaScript. Every tap goes
 * through sendEvent, which puts an action string under "clickedAction" and passes the map to
 * onChange, which emits it as "topChange" for that view. The context saved in createViewInstance
 * is shared by the setters and onChange, so they depend on a view having been created first.
 */
package com.tuya.smart.rnplugin.tyrctnewtopbar;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.utils.DensityUtil;

public class TYRCTNewTopBar extends SimpleViewManager<RelativeLayout> implements ITYRCTNewTopBarSpec<RelativeLayout> {

    /**
     * Overwritten by each createViewInstance call, so it always holds the context of the most
     * recently created view.
     */
    private ReactContext mReactContext;

    @Override
    @ReactProp(name = "isLeftBack")
    public void setIsLeftBack(final RelativeLayout view, boolean isLeftBack) {
        final ViewGroup leftButton = view.findViewById(R.id.left_button);
        final View title = view.findViewById(R.id.title);
        if (isLeftBack) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEvent(view, "leftBtn");
                }
            });
            // The title is padded 5 dp on the left when the back button shows and 16 dp when it is
            // hidden, converted with the stored context.
            title.setPadding(DensityUtil.dip2px(mReactContext, 5), 0, 0, 0);
        } else {
            leftButton.setVisibility(View.GONE);
            title.setPadding(DensityUtil.dip2px(mReactContext, 16), 0, 0, 0);
        }
    }

    @Override
    @ReactProp(name = "centerText")
    public void setCenterText(final RelativeLayout view, String centerText) {
        TextView title = view.findViewById(R.id.title);
        title.setText(centerText);
        // The listener is set again on each centerText update, replacing the previous one.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(view, "centerBtn");
            }
        });
    }

    @Override
    @ReactProp(name = "rightText")
    public void setRightText(final RelativeLayout view, String rightText) {
        TextView rightTextView = view.findViewById(R.id.right_text);
        rightTextView.setText(rightText);
        // The right text button becomes visible whenever this prop is applied, even for an empty
        // string.
        view.findViewById(R.id.right_text_button).setVisibility(View.VISIBLE);
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendEvent(view, "rightBtn");
            }
        });
    }

    @Override
    @ReactProp(name = "rightImage")
    public void setRightImage(final RelativeLayout view, String rightImage) {
        // A null or empty name hides the image and returns early, leaving the other right-side
        // views as they were.
        if (TextUtils.isEmpty(rightImage)) {
            view.findViewById(R.id.right_image).setVisibility(View.GONE);
            return;
        }
        // Without an active catalyst instance, the prop is skipped and the view is left unchanged.
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        // The drawable is looked up by name. For example, "more" becomes "panel_more" in the app
        // package, and getIdentifier returns 0 if no such drawable exists.
        String imageId = "panel_" + rightImage;
        Resources res = mReactContext.getResources();
        int resId = res.getIdentifier(imageId, "drawable", mReactContext.getPackageName());
        ImageView rightImageView = view.findViewById(R.id.right_image);
        rightImageView.setImageResource(resId);
        view.findViewById(R.id.right_image).setVisibility(View.VISIBLE);
        view.findViewById(R.id.right_image_button).setVisibility(View.VISIBLE);
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendEvent(view, "rightBtn");
            }
        });
    }

    @Override
    public void onChange(View view, WritableMap event) {
        ReactContext reactContext = getReactApplicationContext();
        // Without a context or a view, the event is dropped silently.
        if (reactContext == null || null == view) {
            return;
        }
        // The event reaches JavaScript as "topChange", keyed by the view's React tag.
        reactContext
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(view.getId(), "topChange", event);
    }

    @Override
    public String getName() {
        // JavaScript uses this name to refer to the native component.
        return "TYRCTNewTopBar";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        // The layout is inflated without a parent, so its size comes from React's layout pass.
        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(reactContext).inflate(R.layout.panel_tabs_toolbar, null);
        ImageView btnMore = relativeLayout.findViewById(R.id.right_image);
        // Tapping the image itself also sends "rightBtn", even before any rightImage prop is set.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(relativeLayout, "rightBtn");
            }
        });
        return relativeLayout;
    }

    private void sendEvent(RelativeLayout view, String action) {
        // For example, the action "leftBtn" produces {clickedAction: "leftBtn"}.
        WritableMap event = Arguments.createMap();
        event.putString("clickedAction", action);
        onChange(view, event);
    }

}

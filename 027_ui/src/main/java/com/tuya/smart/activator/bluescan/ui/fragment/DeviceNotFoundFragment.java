/*
 * Shows the "device not found" guide text with a tappable link appended to it, and hands link taps
 * to a listener that the host sets. The layout is inflated in onCreateView, and initView then
 * builds the spanned text once. Because the listener field is read only when the link is tapped,
 * it can be set before or after the view exists.
 */
package com.tuya.smart.activator.bluescan.ui.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.theme.TyTheme;
import com.syteno.stencil.base.fragment.BaseFragment;

public class DeviceNotFoundFragment extends BaseFragment {
    private DeviceStateClick deviceStateClick;

    private TextView tvDeviceStateDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bluescan_device_not_find, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        tvDeviceStateDesc = view.findViewById(R.id.tvDeviceStateDesc);
        initDeviceStateDesc();
    }

    /**
     * Joins the guide sentence and the link text into one SpannableStringBuilder, so span offsets
     * start at the end of the first string.
     */
    private void initDeviceStateDesc() {
        String descFront = getString(R.string.ty_activator_reset_guide_text1);
        String descBehind = getString(R.string.ty_activator_reset_guide_text1_link);
        int frontLength = descFront.length();
        int behindLength = descBehind.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(descFront);
        spannableString.append(descBehind);
        ForegroundColorSpan frontSpan = new ForegroundColorSpan(TyTheme.INSTANCE.getM4());
        spannableString.setSpan(frontSpan, frontLength, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan behindSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The default draw state would tint and underline the link, so the colour is
                // overridden with the theme colour and the underline is turned off.
                super.updateDrawState(ds);
                ds.setColor(TyTheme.INSTANCE.getM4());
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                // Taps before setOnDeviceStateClickListener is called, or after it is set to null,
                // do nothing.
                if (deviceStateClick != null) {
                    deviceStateClick.onClick();
                }
            }
        };
        // The clickable range is the appended link text: with a 10-char sentence and a 4-char link
        // it covers offsets 10 to 14.
        spannableString.setSpan(behindSpan, frontLength, frontLength + behindLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView never routes touches to the ClickableSpan, so
        // the link would not respond.
        tvDeviceStateDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is fully transparent, so no background flashes when the link is
        // pressed.
        tvDeviceStateDesc.setHighlightColor(0);
        tvDeviceStateDesc.setText(spannableString);
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public void setOnDeviceStateClickListener(DeviceStateClick deviceStateClick) {
        this.deviceStateClick = deviceStateClick;
    }


    /**
     * Implemented by the host to react when the user taps the link text.
     */
    public interface DeviceStateClick {
        void onClick();
    }
}

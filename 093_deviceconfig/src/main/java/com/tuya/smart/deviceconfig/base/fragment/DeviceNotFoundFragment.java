/*
 * Shows a device-not-found page whose description is one text view built from two strings. The
 * first string is drawn in a fixed color and the second works as a tappable link. Tapping the link
 * calls the DeviceStateClick listener registered through setOnDeviceStateClickListener, and with
 * no listener set the tap does nothing.
 */
package com.tuya.smart.deviceconfig.base.fragment;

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
import androidx.annotation.Nullable;

import com.tuya.smart.deviceconfig.R;
import com.syteno.stencil.base.fragment.BaseFragment;

public class DeviceNotFoundFragment extends BaseFragment {

    private TextView tvDeviceStateDesc;

    /**
     * Read only at tap time, so it may be set before or after the view is built.
     */
    private DeviceStateClick deviceStateClick;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bluescan_device_not_find, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        tvDeviceStateDesc = view.findViewById(R.id.tvDeviceStateDesc);
        initDeviceStateDesc();
    }

    private void initDeviceStateDesc() {
        final String descFront = getString(R.string.ty_activator_reset_guide_text1);
        final String descBehind = getString(R.string.ty_activator_reset_guide_text1_link);
        // These lengths give the span bounds. With a 20-character lead and a 6-character link, the
        // color covers 0 to 20 and the link covers 20 to 26.
        final int frontLength = descFront.length();
        final int behindLength = descBehind.length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(descFront);
        spannableString.append(descBehind);
        ForegroundColorSpan frontSpan = new ForegroundColorSpan(getResources().getColor(R.color.config_495054));
        spannableString.setSpan(frontSpan, 0, frontLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan behindSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default ClickableSpan drawing, then replaces its color and removes its
                // underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_1989FA));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (deviceStateClick != null) {
                    deviceStateClick.onClick();
                }
            }
        };

        spannableString.setSpan(behindSpan, frontLength, frontLength + behindLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        tvDeviceStateDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // A color value of zero is fully transparent, so tapping the link leaves no visible
        // highlight.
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

    public interface DeviceStateClick {
        void onClick();
    }
}

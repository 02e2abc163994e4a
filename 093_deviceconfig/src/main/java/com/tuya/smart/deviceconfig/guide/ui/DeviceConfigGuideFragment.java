/*
 * Displays one guide page made of a title, an image loaded from a URI string and a description.
 * newInstance stores the three strings in the fragment's argument bundle under fixed keys.
 * onCreateView inflates the page layout and fills its views from those arguments, so the content
 * comes back when the system re-creates the fragment.
 */
package com.tuya.smart.deviceconfig.guide.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;
import com.syteno.stencil.base.fragment.BaseFragment;

public class DeviceConfigGuideFragment extends BaseFragment {

    public static final String DEVICE_CONFIG_GUIDE_TITLE = "guide_title";
    public static final String DEVICE_CONFIG_GUIDE_ICON = "guide_icon";
    public static final String DEVICE_CONFIG_GUIDE_CONTENT = "guide_content";

    /**
     * desIcon is taken as a URI string; initDataView parses it only when it is non-empty.
     */
    public static DeviceConfigGuideFragment newInstance(String title, String desIcon, String desText) {
        Bundle args = new Bundle();
        args.putString(DEVICE_CONFIG_GUIDE_TITLE, title);
        args.putString(DEVICE_CONFIG_GUIDE_ICON, desIcon);
        args.putString(DEVICE_CONFIG_GUIDE_CONTENT, desText);
        DeviceConfigGuideFragment fragment = new DeviceConfigGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.config_fragment_device_config_guide, container, false);
        initDataView(contentView);
        return contentView;
    }

    /**
     * 设置数据
     */
    private void initDataView(View contentView) {
        String title = "";
        String desIcon = "";
        String desText = "";

        Bundle bundle = getArguments();
        // Without arguments all three values stay empty strings. With arguments, a key that was
        // never put reads as null.
        if (bundle != null) {
            title = bundle.getString(DEVICE_CONFIG_GUIDE_TITLE);
            desIcon = bundle.getString(DEVICE_CONFIG_GUIDE_ICON);
            desText = bundle.getString(DEVICE_CONFIG_GUIDE_CONTENT);
        }

        TextView titleView = contentView.findViewById(R.id.tv_guide_title);
        titleView.setText(title);

        SimpleDraweeView mDesIconView = (SimpleDraweeView) contentView.findViewById(R.id.guide_imageview);
        GenericDraweeHierarchy hierarchy_ad = mDesIconView.getHierarchy();
        // The scale type is set before any image is assigned, so a later load is shown
        // center-cropped.
        hierarchy_ad.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // A null or empty icon string skips loading and leaves the view's default content.
        if (!TextUtils.isEmpty(desIcon)) {
            Uri uri = Uri.parse(desIcon);
            mDesIconView.setImageURI(uri);
        }

        TextView tvguideContent = contentView.findViewById(R.id.tv_guide_content);
        tvguideContent.setText(desText);
    }

}

/*
 * Full-screen reset guide for the device category held by ConfigConstant, always using the first
 * link mode in its list. The step text, animated image, button label, video link and help URL all
 * come from NetworkResetDataProvider, looked up by that mode. The user must tick the confirmation
 * checkbox before Next is enabled, and Next leaves by going back through the activity stack. The
 * switch link opens step content or, when the provider has no steps, a help web page.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigPlayVideoActivity;
import com.tuya.smart.deviceconfig.base.data.NetworkResetDataProvider;
import com.tuya.smart.deviceconfig.base.data.ResetDataRepo;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.utils.UrlUtil;
import com.tuya.smart.deviceconfig.viewutil.GifPlayView;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.BaseActivityUtils;

/**
 * 设备重置全屏引导页
 */
public class ResetDeviceFullPageFragment extends BaseFragment {

    private static final String TAG = "ResetDeviceFullPageFragment";

    private TextView tvTitle;
    private GifPlayView gifPlayView;
    private TextView tvSwitchStep;
    private CheckBoxWithAnim checkbox;
    private TextView tvConfirmDesc;
    private TextView tvNext;
    private TextView tvStep;
    private ImageView ivSwitchStep;
    /**
     * Set once in initView and then used as the key for every provider lookup, including those in
     * later click handlers.
     */
    private int currentLinkMode;
    private LinearLayout llCheckBox;
    private ImageView ivVideo;
    private NetworkResetDataProvider mDataProvider;
    /**
     * True when the provider has non-empty step data for the current mode; it picks both the
     * switch text and the switch link's click route.
     */
    private boolean mHasStep;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_reset_device_full_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tvTitle);
        gifPlayView = view.findViewById(R.id.gifPlayView);
        tvSwitchStep = view.findViewById(R.id.tvSwitchStep);
        checkbox = view.findViewById(R.id.checkbox);
        tvConfirmDesc = view.findViewById(R.id.tvConfirmDesc);
        tvNext = view.findViewById(R.id.tvNext);
        tvStep = view.findViewById(R.id.tvStep);
        ivVideo = view.findViewById(R.id.ivVideo);
        ivSwitchStep = view.findViewById(R.id.ivSwitchStep);
        llCheckBox = view.findViewById(R.id.llCheckBox);

        mDataProvider = ResetDataRepo.Companion.dataProvider();
        // Needs the third-level bean to be set and its mode list to be non-empty; on an empty list
        // get(0) throws IndexOutOfBoundsException.
        currentLinkMode = ConfigConstant.getLevelThirdBean().getLinkModeTypes().get(0);
        tvStep.setText(mDataProvider.getFullDesc(currentLinkMode));
        gifPlayView.setSource(mDataProvider.getFullIconUrl(currentLinkMode));
        tvConfirmDesc.setText(mDataProvider.getBtnText(currentLinkMode));
        // The source is assigned just above, so play starts with the image for this mode.
        gifPlayView.play();
        mHasStep = !mDataProvider.getStepData(currentLinkMode).isEmpty();
        tvStep.setVisibility(View.VISIBLE);
        // The video icon is only ever hidden here, when no URL exists; otherwise the layout's own
        // visibility is kept.
        if (TextUtils.isEmpty(mDataProvider.getVideoUrl(currentLinkMode))) {
            ivVideo.setVisibility(View.GONE);
        }
        // 没有步骤数据时，改为跳转帮助页面
        if (!mHasStep) {
            tvSwitchStep.setText(getString(R.string.ty_activator_reset_device_help));
        }

        tvSwitchStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same tap leads either to the step action or, without step data, to the help
                // URL for this mode.
                if (mHasStep) {
                    gotoStepAction();
                } else {
                    gotoOldH5Page(mDataProvider.getOldH5Url(currentLinkMode));
                }
            }
        });
        ivSwitchStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon goes to the step action on every tap, even when the mode has no step
                // data.
                gotoStepAction();
            }
        });
        checkbox.setOnCheckedChangeListener(new CheckBoxWithAnim.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckBoxWithAnim checkBox, boolean isChecked) {
                // Next stays enabled exactly while the box is checked.
                tvNext.setEnabled(isChecked);
            }
        });
        tvConfirmDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label or the whole row toggles the same checkbox, giving a larger
                // target than the box alone.
                checkbox.setChecked(!checkbox.isChecked(), true);
            }
        });
        llCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox.setChecked(!checkbox.isChecked(), true);
            }
        });
        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the mode's video URL together with gifPlayView to the player activity.
                ConfigPlayVideoActivity.Companion.actionStart(getActivity(),
                        mDataProvider.getVideoUrl(currentLinkMode), gifPlayView);
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this page through BaseActivityUtils.back with 4 as its count argument.
                BaseActivityUtils.back(getActivity(), 4);
            }
        });
    }

    private void gotoOldH5Page(String oldH5Url) {
        // Opens the help URL with an empty third argument.
        UrlUtil.gotoHelpUrl(getContext(), oldH5Url, "");
    }

    private void gotoStepAction() {
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}

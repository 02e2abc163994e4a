/*
 * Shows the screen after a failed EZ or AP Wi-Fi pairing and lets the user retry, switch mode,
 * open help pages, send a feedback form or close. The launch intent from actionStart carries the
 * mode as an int and two help URLs. initView reads them once, fills the step texts and the three
 * feedback items for the mode, and sets the retry and switch buttons from the category's link
 * modes and from the EZ failure count that DeviceConfigFailurePresenter reports. One click
 * listener routes every button by view id, sending retry and switch either to a restarted Wi-Fi
 * chooser or to an older help page chosen by ResetDataRepo. Feedback goes through a dialog whose
 * commit hands the checked items to NFeedbackPresenter.
 */
package com.tuya.smart.deviceconfig.result.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.base.data.ResetDataRepo;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.result.iview.IConfigFailureView;
import com.tuya.smart.deviceconfig.result.iview.IFeedbackView;
import com.tuya.smart.deviceconfig.result.presenter.DeviceConfigFailurePresenter;
import com.tuya.smart.deviceconfig.result.presenter.NFeedbackPresenter;
import com.tuya.smart.deviceconfig.result.view.ConfigLoadingButton;
import com.tuya.smart.deviceconfig.result.view.FeedbackDialogView;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfigFailureActivity extends ConfigBaseActivity implements IFeedbackView, IConfigFailureView {

    /**
     * Mode type from the intent, or -1 when absent; -1 matches neither EZ nor AP, so the step
     * texts and button states keep their layout defaults and no feedback items are added.
     */
    private int mConfigWay;
    /**
     * Feedback choices shown in the dialog, in the same order as the checked flags returned on
     * commit; empty for any mode other than EZ or AP.
     */
    private List<String> mItemStr;
    private NFeedbackPresenter mFeedbackPresenter;
    private DeviceConfigFailurePresenter mDeviceConfigFailurePresenter;
    // Right Toolbar
    private TextView mFeedback;
    // Left Toolbar
    private TextView mCloseTv;
    private TextView mRetryTv;
    private TextView mStepTv1;
    private TextView mStepTv2;
    private TextView mStepTv3;
    private TextView mMoreConfigTv;
    private ConfigLoadingButton mSwitchConfigBt;
    private ConfigLoadingButton mStepRetryBt;
    private FeedbackDialogView mFeedbackDialogView;
    private Dialog mDialog;
    /**
     * Failure count at which a first EZ failure makes retry, not switching, the highlighted
     * action.
     */
    private static final int EZ_CONFIG_FAILURE_COUNTS_ONE = 1;
    private String mDialogTitle;
    private String mDialogHint;
    private String mEzHelpUrl;
    private String mApHelpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_config_failure;
    }

    @Override
    protected void initView() {
        Intent intent = this.getIntent();
        mConfigWay = intent.getIntExtra("CONFIG_WAY", -1);
        mApHelpUrl = intent.getStringExtra("AP_HELP_URL");
        mEzHelpUrl = intent.getStringExtra("EZ_HELP_URL");
        mFeedbackPresenter = new NFeedbackPresenter(this);
        mDeviceConfigFailurePresenter = new DeviceConfigFailurePresenter(this);
        mDialogTitle = getString(R.string.ty_report_pairing_issue);
        mDialogHint = getString(R.string.ty_activator_feedback_placehold);
        mItemStr = new ArrayList<>();
        // EZ and AP share items 1 and 4 and differ only in the middle item, so each list has
        // exactly three entries.
        if (mConfigWay == ConfigModeEnum.EZ.getType()) {
            mItemStr.add(getString(R.string.ty_activator_feedback_item1));
            mItemStr.add(getString(R.string.ty_activator_feedback_item2));
            mItemStr.add(getString(R.string.ty_activator_feedback_item4));
        } else if (mConfigWay == ConfigModeEnum.AP.getType()) {
            mItemStr.add(getString(R.string.ty_activator_feedback_item1));
            mItemStr.add(getString(R.string.ty_activator_feedback_item3));
            mItemStr.add(getString(R.string.ty_activator_feedback_item4));
        }
        mRetryTv = findViewById(R.id.tv_activity_retry);
        mStepTv1 = findViewById(R.id.tv_activity_config_step1);
        mStepTv2 = findViewById(R.id.tv_activity_config_step2);
        mStepTv3 = findViewById(R.id.tv_activity_config_step3);
        mStepRetryBt = findViewById(R.id.activity_retry_step_bt);
        mStepRetryBt.setOnClickListener(mViewClickListener);
        mSwitchConfigBt = findViewById(R.id.activity_switch_config_way_bt);
        mSwitchConfigBt.setOnClickListener(mViewClickListener);
        mMoreConfigTv = findViewById(R.id.tv_activity_more_config_way);
        mMoreConfigTv.setOnClickListener(mViewClickListener);

        CategoryLevelThirdBean categoryLevelThirdBean = ConfigConstant.getLevelThirdBean();
        List<Integer> linkModels = null;
        // linkModels stays null when no category is stored, which also skips the later contains
        // check.
        if (categoryLevelThirdBean != null) {
            linkModels = categoryLevelThirdBean.getLinkModeTypes();
            if (linkModels != null && linkModels.contains(ConfigModeEnum.EZ.getType()) && linkModels.contains(ConfigModeEnum.AP.getType())) {
                // The switch button is shown only when the category supports both EZ and AP.
                mSwitchConfigBt.setVisibility(View.VISIBLE);
            } else {
                mSwitchConfigBt.setVisibility(View.GONE);
            }
        }

        // The mode then overrides that choice: EZ always shows the switch button and AP always
        // hides it, so the link-mode check only decides for other modes. For example, an AP
        // failure whose category lists both modes still ends with the button gone.
        if (mConfigWay == ConfigModeEnum.EZ.getType()) {
            mSwitchConfigBt.setVisibility(View.VISIBLE);
        } else if (mConfigWay == ConfigModeEnum.AP.getType()) {
            mSwitchConfigBt.setVisibility(View.GONE);
        }

        if (mConfigWay == ConfigModeEnum.EZ.getType()) { //easy connect
            mStepTv1.setText(getString(R.string.ty_activator_ez_failure1));
            mStepTv2.setText(getString(R.string.ty_activator_ez_failure2));
            mStepTv3.setText(getString(R.string.ty_activator_ezAp_failure));
            // On the first EZ failure retry is the highlighted action; on later failures switching
            // is.
            int ezConfigFailureCounts = mDeviceConfigFailurePresenter.getEZConfigFailureCounts();
            if (ezConfigFailureCounts == EZ_CONFIG_FAILURE_COUNTS_ONE) {
                mStepRetryBt.setState(ConfigLoadingButton.STATE_NORMAL);
                // Although set to STATE_DISABLE, the button is made clickable and given the normal
                // text color, so it still takes taps.
                mSwitchConfigBt.setState(ConfigLoadingButton.STATE_DISABLE);
                mSwitchConfigBt.setClickable(true);
                mSwitchConfigBt.setTextColor(ResourceUtils.getColor(this,R.color.text_color));
            } else {
                mSwitchConfigBt.setState(ConfigLoadingButton.STATE_NORMAL);
                mStepRetryBt.setState(ConfigLoadingButton.STATE_DISABLE);
                mStepRetryBt.setClickable(true);
                mStepRetryBt.setTextColor(ResourceUtils.getColor(this,R.color.text_color));
                // After repeated EZ failures, the hint text changes only when the category's link
                // modes include 2.
                if (linkModels != null && linkModels.contains(2)) {
                    mRetryTv.setText(R.string.ty_activator_failure_switch_tips);
                }
            }
        } else if (mConfigWay == ConfigModeEnum.AP.getType()) { //ap mode
            mStepTv1.setText(getString(R.string.ty_activator_ap_failure1));
            mStepTv2.setText(getString(R.string.ty_activator_ap_failure2));
            mStepTv3.setText(getString(R.string.ty_activator_ezAp_failure));
        }
    }

    @Override
    protected void initTitle() {
        super.initToolbar();
        mCloseTv = setDisplayLeftTitle(mViewClickListener);
        // The click listener tells the toolbar's buttons apart by these ids.
        mCloseTv.setId(R.id.toolbar_left_title);
        mCloseTv.setCompoundDrawables(null, null, null, null);
        mCloseTv.setText(getString(R.string.ty_activator_feedback_close));
        mCloseTv.setTextColor(ResourceUtils.getColor(this, R.color.ty_tab_item_normal));

        // The feedback button is created only for two specific package names, so in any other app
        // the feedback dialog has no toolbar entry.
        String packageName = CacheUtil.getPackageName(TuyaSdk.getApplication());
        if (TextUtils.equals(packageName, "com.tuya.smart") || TextUtils.equals(packageName, "com.tuya.smartlife")) {
            mFeedback = setDisplayRightRedSave(mViewClickListener);
            mFeedback.setId(R.id.tv_right_color);
            mFeedback.setText(R.string.app_guide_feedback_ok);
            mFeedback.setTextColor(ResourceUtils.getColor(this, R.color.ty_tab_item_normal));
        }
    }


    /**
     * One listener serves the retry, switch and more-help buttons and both toolbar entries,
     * branching on the view id.
     */
    private View.OnClickListener mViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.activity_retry_step_bt) {
                // 查看是否包含在需要重新选择配网方式的列表中
                if (ResetDataRepo.Companion.dataProvider().isHasStepReset(mConfigWay)) {
                    // If the mode type has no ConfigModeEnum, the screen stays as it is; otherwise
                    // the Wi-Fi chooser restarts in RETRY mode and this screen finishes.
                    ConfigModeEnum mode = ConfigModeEnum.getFromType(mConfigWay);
                    if (mode == null) {
                        return;
                    }
                    WorkWifiChooseActivity.Companion.actionRestart(ConfigFailureActivity.this, WorkWifiChooseActivity.RestartWifiChooseType.RETRY, mode);
                    finish();
                } else {
                    // 没有在重新选择配网方式的列表中，使用旧的h5帮助链接
                    String helpUrl = ResetDataRepo.Companion.dataProvider().getOldH5Url(mConfigWay);
                    // An empty help URL opens nothing; gotoStepHelp makes the same check again.
                    if (!TextUtils.isEmpty(helpUrl)) {
                        gotoStepHelp(helpUrl);
                    }
                }
            } else if (id == R.id.activity_switch_config_way_bt) {
                // The check uses the AP type, not mConfigWay: an EZ failure is switched to AP, so
                // what matters is whether AP needs the chooser reset.
                if (ResetDataRepo.Companion.dataProvider().isHasStepReset(ConfigModeEnum.AP.getType())) {
                    // 需要重新跳转选择配网方式, 切换配网方式时，只能切换到AP
                    WorkWifiChooseActivity.Companion.actionRestart(ConfigFailureActivity.this, WorkWifiChooseActivity.RestartWifiChooseType.SWITCH, ConfigModeEnum.AP);
                    finish();
                } else {
                    // 不需要重新选择wifi，使用老h5帮助页面
                    String helpUrl = ResetDataRepo.Companion.dataProvider().getOldH5Url(ConfigModeEnum.AP.getType());
                    if (!TextUtils.isEmpty(helpUrl)) {
                        gotoStepHelp(helpUrl);
                    }
                }
            } else if (id == R.id.tv_activity_more_config_way) {
                mDeviceConfigFailurePresenter.getMoreHelp(mApHelpUrl, mEzHelpUrl);
            } else if (id == R.id.toolbar_left_title) {
                finishConfigProgress();
            } else if (id == R.id.tv_right_color) {
                if (mItemStr != null) {
                    showFeedbackDialog();
                }
            }
        }
    };

    private void finishConfigProgress() {
        // Close does not just finish: ConfigAllDMSActivity is started first, so the user is taken
        // there.
        Intent intent = new Intent(ConfigFailureActivity.this, ConfigAllDMSActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Commit needs at least one ticked item. With a null or empty list, or all flags false, a
     * toast asks for a selection and the dialog stays open. For example, [false, true, false]
     * passes on the second entry.
     */
    FeedbackDialogView.CommitClickListener commitClickListener = new FeedbackDialogView.CommitClickListener() {
        @Override
        public void onClickCommit(List<Boolean> checkedItem, String inputText) {
            boolean hasCheck = false;
            if (checkedItem != null && !checkedItem.isEmpty()) {
                for (int i = 0; i < checkedItem.size(); i++) {
                    if (checkedItem.get(i)) {
                        hasCheck = true;
                        break;
                    }
                }
            }
            if (!hasCheck) {
                ToastUtil.showToast(ConfigFailureActivity.this, ConfigFailureActivity.this.getResources().getString(R.string.ty_activator_feedback_unSelectedTips));
                return;
            }
            // Submission happens only while a dialog is held, and the checked list is sent with
            // mItemStr so that index i in one matches index i in the other.
            if (mDialog != null) {
                mDialog.dismiss();
                String failureType = ConfigFailureActivity.this.getString(R.string.ty_report_pairing_issue);
                mFeedbackPresenter.feedback(mConfigWay, failureType, mItemStr, checkedItem, inputText);
                // The view is released after submitting, and showFeedbackDialog builds a fresh one
                // next time.
                mFeedbackDialogView.onDistory();
            }
        }
    };

    private void showFeedbackDialog() {
        List<Boolean> checkStatus = new ArrayList<>();
        // Three unchecked flags, one for each of the three items built for EZ or AP.
        for (int i = 0; i < 3; i++) {
            checkStatus.add(false);
        }
        mFeedbackDialogView = new FeedbackDialogView(this, mDialogTitle, mItemStr, checkStatus);
        View contentView = mFeedbackDialogView.getContentView();
        mFeedbackDialogView.setEditTextHint(mDialogHint);
        mFeedbackDialogView.setCloseClickListener(new FeedbackDialogView.CloseClickListener() {
            @Override
            public void onClose() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        mFeedbackDialogView.setCommitClickListener(commitClickListener);
        // The returned dialog is kept so the close and commit handlers can dismiss it.
        mDialog = FamilyDialogUtils.showCenterCustomDialog(this, contentView, false);
    }

    /**
     * 表单提交成功
     */
    @Override
    public void onFeedbackSuccess() {
        ToastUtil.showToast(this, R.string.ty_activator_feedback_commitSuccess);
    }

    /**
     * 表单提交失败
     */
    @Override
    public void onFeedbackFailure() {

    }

    /**
     * 跳转配网帮助页
     *
     * @param url url
     */
    @Override
    public void gotoStepHelp(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        bundle.putBoolean("Login", true);
        bundle.putBoolean("Toolbar", true);
        // extra_from_retry is the key TuyaConfigDeviceJSComponent checks before reopening the
        // Wi-Fi chooser in H5_RETRY mode when the page sends the AP or EZ action.
        bundle.putBoolean("extra_from_retry", true);
        UrlRouter.execute(UrlRouter.makeBuilder(this, "tuyaweb", bundle));
    }

    /**
     * 我要切换配网方式
     */
    @Override
    public void switchConfigWay() {

    }

    /**
     * 更多配网帮助页
     *
     * @param apHelpUrl ap url
     * @param ezHelpUrl ez url
     */
    @Override
    public void gotoMoreHelp(String apHelpUrl, String ezHelpUrl) {
        // The page comes from the stored common_config_faq preference; when that is empty, nothing
        // opens.
        String localFaqUrl = PreferencesUtil.getString("common_config_faq");
        if (!TextUtils.isEmpty(localFaqUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("Uri", localFaqUrl);
            bundle.putBoolean("Login", true);
            bundle.putBoolean("Toolbar", true);
            UrlRouter.execute(UrlRouter.makeBuilder(this, "tuyaweb", bundle));
        }
    }

    /**
     * ezUrl and apUrl are taken in that order but stored under EZ_HELP_URL and AP_HELP_URL, which
     * initView reads back by name.
     */
    public static void actionStart(Activity activity, int mode, String ezUrl, String apUrl) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, ConfigFailureActivity.class);
        intent.putExtra("CONFIG_WAY", mode);
        intent.putExtra("AP_HELP_URL", apUrl);
        intent.putExtra("EZ_HELP_URL", ezUrl);
        ActivityUtils.startActivity(activity, intent, 0, true);
    }


}

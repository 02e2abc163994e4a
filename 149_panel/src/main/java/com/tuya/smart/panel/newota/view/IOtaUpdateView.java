/*
 * Screen contract that OTA presenters drive: text fields, progress bar, operation button,
 * latest-version and updating panels, auto-upgrade switch, dialogs, a loading view and closing the
 * activity. During its signal and auto-upgrade checks, OTAPresenter uses the loading view,
 * operation button, dialogs and switch state.
 */
package com.tuya.smart.panel.newota.view;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

public interface IOtaUpdateView {

    /**
     * 设置升级时文字说明
     */
    public void setBottomText(String bottomText);

    public void setTitleText(String titleText);

    public void setSubTitle(String subTitle);

    public void setDescription(String description);

    /**
     * 显示进度条
     */
    public void showProgressBar();

    /**
     * 隐藏进度条
     */
    public void hideProgressBar();

    /**
     * 设置当前的进度
     */
    public void setCurrentProgress(int progress);

    /**
     * 设置总的进度
     */
    public void setMaxProgress(int maxProgress);

    /**
     * 设置进度条的左侧
     */
    public void setProgressBarLeftText(boolean isShow, String leftText);


    /**
     * 设置进度条的右侧
     */
    public void setProgressBarRightText(boolean isShow, String rightText);

    /**--------- ota版本升级按钮 ---------*/

    /**
     * 显示操作按钮
     */
    public void showOperationButton();

    /**
     * 设置操作按钮文字
     */
    public void setOperationButtonText(String buttonText);

    /**
     * 隐藏操作按钮
     */
    public void hideOperationButton();

    /**
     * 显示当前版本信息
     */
    public void showLatestVersionUI(String currentVersion);

    /**
     * 隐藏当前版本信息提示
     */
    public void hideLatestVersionUI();

    /**
     * 显示升级中信息提示
     */
    public void showUpdatingUI();

    /**
     * 隐藏升级中信息提示
     */
    public void hideUpdatingUI();

    /**
     * 显示自动升级开关的状态
     */
    public void showAutoUpgradeStateAfterChange(boolean isChecked);

    /**--------- ota版本升级按钮 ---------*/


    /**
     * 是否使用夜间模式
     */
    public boolean useNightMode();

    /**
     * 显示状态提示
     */
    public void showStatusToast(String toastText);

    /**
     * 显示中间部位的提示信息
     */
    public void showDialog(String title, String content);

    /**
     * 显示中间部位的提示信息
     */
    public void showDialog(String title, String content, BooleanConfirmAndCancelListener listener);

    /**
     * 显示中间部位的提示信息
     */
    public void showDialog(String title, String content, String confirmText, String cancelText, BooleanConfirmAndCancelListener listener);

    /**
     * 状态
     */
    void setOTAStatus(int otaStatus);

    /**
     * OTAPresenter shows this before a Wi-Fi signal query. It hides it on each outcome it handles:
     * an unparsable value, a strong signal, either dialog button, or the timeout.
     */
    void showLoadingView();

    void hideLoadingView();

    void onStatusChanged(int otaStatus);

    void finishActivity();

    void stopProgressAnim();
}

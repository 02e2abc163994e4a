/*
 * Presenter for one device's firmware update screen. The constructor builds an OTANormalModel that
 * reports back to this presenter through the shared handler and the ota* callbacks. checkOTAInfo
 * loads the module list into upgradeInfoBeanList and picks one of three screens: resume an update
 * in progress, offer a new version, or show the latest version. The callbacks keep currentOTAType,
 * currentProgress and isUpdating current as progress arrives. After each success the finished
 * module leaves the list and the next pending module starts, or the screen closes. A failure
 * rebuilds the model so a retry starts fresh.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

import java.util.Iterator;
import java.util.List;

public class OTANormalPresenter extends OTAPresenter{

    /**
     * Shared singleton; otaStart stores the start time in it and handleLogs reports events to it.
     */
    protected OTALogRecorder otaLogRecorder;
    /**
     * Module type the UI currently describes. getInfoByType uses it for the bottom text and
     * handleLogs uses it for the timeout. It is -1 when no list entry matched.
     */
    protected int currentOTAType = 0;
    /**
     * Set by checkOTAInfo and shrunk by removeHasUpdated. showBaseUpdatingUI, getSingleVerion,
     * getUpdatingType and getInfoByType iterate it without a null check, so they need checkOTAInfo
     * to have delivered a list first.
     */
    protected List<UpgradeInfoBean> upgradeInfoBeanList;
    /**
     * Written both by otaProgress and by the queryProgress callback. The query only applies its
     * value while this is still 0, so a pushed value is not overwritten.
     */
    protected volatile int currentProgress = 0;
    /**
     * Lets the first progress event after an idle state redraw the updating UI once. Timeout,
     * failure and success reset it.
     */
    protected boolean isUpdating = false;
    private static final String TAG = "OTANormalPresenter";
    /**
     * OTA_FINISH travels through mHandler; OTA_NET_ERROR and OTA_TIME_OUT arrive through
     * onStatusChanged.
     */
    public static final int OTA_NET_ERROR = 10;
    public static final int OTA_TIME_OUT = 11;
    public static final int OTA_FINISH = 12;
    public static final int OTA_UPDATING_UI = 13;

    public OTANormalPresenter(Context context, String devId, IOtaUpdateView iOtaUpdateView) {
        super(context, devId, iOtaUpdateView);
        super.iView = iOtaUpdateView;
        // getModel reads mHandler, so it runs after the super constructor. initListener must
        // follow once the model exists.
        super.mModel = getModel(context, devId, iOtaUpdateView);
        mModel.initListener();
        super.mDevId = devId;
        otaLogRecorder = OTALogRecorder.getInstance();
        // Released again in onDestroy.
        super.iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
    }


    /**
     * Each call returns a fresh model bound to the handler with this presenter as its listener.
     * createModel relies on this to replace a failed model.
     */
    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView iOtaUpdateView) {
        OTABaseModel model = new OTANormalModel(context, mHandler, devId, this);
        return model;
    }


    public void checkOTAInfo() {
        checkOTAInfo(false);
    }

    /**
     * With hasChecked true, a pending new version is not offered and the latest-version screen is
     * shown instead. An update already running still takes the first branch.
     */
    public void checkOTAInfo(boolean hasChecked){
        mModel.checkOTAInfo(new IUpdateInfoParse() {
            @Override
            public void onError(String code, String error) {
                L.d(TAG, "error:" + error);
                // Wrapped in a Result so the OTA_NET_ERROR case can show error as the dialog
                // message.
                onStatusChanged(OTA_NET_ERROR, -1, mDevId, new Result(code, error));
            }

            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> infoList) {
                // Stored before branching because the helpers below read the field, not the
                // argument.
                upgradeInfoBeanList = infoList;
                if(FirmwareUtils.isHardwareUpdatingByList(infoList) || FirmwareUtils.isNBDeviceStateByList(infoList)){
                    L.d(TAG, "is updating or nb state");
                    // Type of the first entry with status 2, or -1 when none has it. With -1,
                    // updatingUI skips the progress query.
                    currentOTAType = getUpdatingType();
                    iView.hideLatestVersionUI();
                    iView.showUpdatingUI();
                    updatingUI(infoList, currentOTAType);
                }else if(FirmwareUtils.hasHardwareUpdateByList(infoList) && !hasChecked){
                    // new ver
                    L.d(TAG, "new version");
                    iView.hideLatestVersionUI();
                    iView.showUpdatingUI();
                    newVersionUpdate(infoList);
                }else{
                    L.d(TAG, "no new version ,finish");
                    iView.hideUpdatingUI();
                    iView.showLatestVersionUI(getLatestVersionTips(upgradeInfoBeanList));
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case OTA_FINISH:
                iView.finishActivity();
                break;
        }
        // Every message, including OTA_FINISH, still reaches the superclass handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onStatusChanged(int OTAStatus, int otaType, String devId, Object param) {
        super.onStatusChanged(OTAStatus, otaType, devId, param);
        switch (OTAStatus) {
            case OTA_TIME_OUT:
                otaTimeOut();
                break;
            case OTA_NET_ERROR:
                // param must be a non-null Result here, because result.error is read without a
                // check.
                Result result = (Result) param;
                iView.showOperationButton();
                // Empty title and blank cancel label, with the error as message. Both buttons only
                // close the dialog.
                iView.showDialog("", result.error, "", mContext.getString(R.string.ota_I_know), new BooleanConfirmAndCancelListener(){
                    public boolean onConfirm(Object mParent) {
                        return true;
                    }

                    public boolean onCancel(Object mParent) {
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * Logs event 16 with the current module's timeout, then tears the model down. Unlike
     * otaFailed, it builds no new model, so mModel still points at the destroyed one.
     */
    public void otaTimeOut() {
        L.d(TAG, "time out :  devId:" + mDevId);
        isUpdating = false;
        handleLogs(16, mDevId);
        iView.stopProgressAnim();
        if(mModel instanceof OTANormalModel){
            ((OTANormalModel)mModel).onDestroy();
        }else{
            mModel.onDestroy();
        }
        iView.showDialog(null, mContext.getString(R.string.ota_upgrade_timeout), new BooleanConfirmAndCancelListener() {
            public boolean onConfirm(Object mParent) {
                // When the update is forced, confirming routes to the home page instead of just
                // closing this screen.
                if(isForceUpdate()){
                    UrlRouter.execute(mContext, "syteNo://home");
                }else {
                    iView.finishActivity();
                }
                return true;
            }

            public boolean onCancel(Object mParent) {
                return false;
            }
        });
    }


    @Override
    public void otaStart(int otaType, String devId, Object param) {
        L.d(TAG, "onStart");
        currentOTAType = getFirstNewVersionType(upgradeInfoBeanList);
        updatingUI(upgradeInfoBeanList);
        iView.setOTAStatus(5);
        L.d(TAG, " timer start");
        otaLogRecorder.setOtaStartTime(System.currentTimeMillis());
    }

    @Override
    public void otaProgress(int otaType, String devId, Object param) {
        L.d(TAG, "progress:" + param + "  otaType:" + otaType + "  devId:" + devId);
        // param must be an Integer; the cast and unboxing throw on anything else, including null.
        currentProgress = (Integer) param;
        currentOTAType = otaType;
        // Redraws only on the first event. Example: 35 arrives while idle, so currentProgress is
        // 35 first and updatingUI skips its query. Its reset of the bar to 0 is then undone by
        // setCurrentProgress(35) below.
        if(!isUpdating && upgradeInfoBeanList != null){
            updatingUI(upgradeInfoBeanList, otaType);
        }
        isUpdating = true;
        iView.setOTAStatus(1);
        iView.setCurrentProgress(currentProgress);
        iView.onStatusChanged(1);
    }

    @Override
    public void otaFailed(int otaType, String devId, Object param) {
        L.d(TAG, "otaFailed  otaType:" + otaType + "  devId:" + devId);
        isUpdating = false;
        iView.stopProgressAnim();
        Result result = (Result) param;
        if(result != null) {
            if(TextUtils.isEmpty(result.getErrorCode())){
                showFailDialog(result.getError());
            }else{
                showFailDialog(result.getErrorCode(), result.getError());
            }
        }else{
            showFailDialog(mContext.getString(R.string.firmware_upgrade_failure));
        }

        iView.setOTAStatus(3);
        handleLogs(3, devId);
        // Replaces the failed model so confirm can start a fresh update.
        createModel();
    }

    private void createModel(){
        // destroyModel sets mModel to null, so the new model must be created after it.
        destroyModel();
        mModel = getModel(mContext, mDevId, iView);
        mModel.initListener();
    }

    @Override
    public void otaSuccess(int otaType, String devId, Object param) {
        L.d(TAG, "otaSuccess  otaType:" + otaType + "  devId:" + devId);
        iView.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
        iView.setOTAStatus(2);
        iView.setCurrentProgress(100);
        isUpdating = false;
        // Logged before removal because handleLogs finds the timeout by looking up currentOTAType
        // in the list.
        handleLogs(2, devId);
        removeHasUpdated(otaType);
        checkUpdate();
    }

    /**
     * FirmwareUtils decides on the shrunk list whether another module is pending. If none is,
     * OTA_FINISH is posted 100 ms later and handleMessage closes the screen.
     */
    private void checkUpdate(){
        if(FirmwareUtils.hasHardwareUpdateByList(upgradeInfoBeanList)){
            L.e(TAG, "next module start");
            currentOTAType = getFirstNewVersionType(upgradeInfoBeanList);
            updatingUI(upgradeInfoBeanList);
        }else {
            //结束
            L.e(TAG, "no new version ,finish");
            mHandler.sendEmptyMessageDelayed(OTA_FINISH,100);
        }
    }

    /**
     * Removes only the first entry of that type, in place. Example: types [1, 9] and a success for
     * 9 leave [1].
     */
    private void removeHasUpdated(int otaType){
        if(upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0){
            return;
        }
        Iterator<UpgradeInfoBean> iterator = upgradeInfoBeanList.iterator();
        while (iterator.hasNext()){
            UpgradeInfoBean upgradeInfoBean = iterator.next();
            if(upgradeInfoBean.getType() == otaType){
                iterator.remove();
                break;
            }
        }
    }




    public void showFailDialog(String error) {
        iView.showDialog(null, error);
    }

    public void showFailDialog(String code, String error) {
        iView.showDialog(code, error);
    }

    public void newVersionUpdate(List<UpgradeInfoBean> infoList) {
        L.d(TAG, "newVersionUpdate");
        iView.hideProgressBar();
        iView.showOperationButton();
        iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        iView.setProgressBarLeftText(false, "");
        iView.setProgressBarRightText(false, "");
        long size = 0;
        int updateNum = 0;
        // Only entries with status 1 count. Example: two such entries of 3 MB and 2 MB give
        // updateNum 2, the generic subtitle and a 5 MB total.
        for (UpgradeInfoBean info : infoList) {
            if(info.getUpgradeStatus() == 1) {
                size += info.getFileSize();
                updateNum++;
            }
        }
        if(updateNum > 1) {
            //多模块升级
            iView.setSubTitle(mContext.getString(R.string.ota_has_new_version));
        }else{
            //单模块升级
            String singleVersion = getVersion(infoList, false);
            iView.setSubTitle(mContext.getString(R.string.ota_has_new_version) + ":V" + singleVersion);
        }
        iView.setDescription(getFileSizeMB(size));
        iView.setBottomText(getUpdateTips(updateNum, infoList));
    }

    /**
     * There is no break, so the last matching entry wins. The parameter shadows the field and
     * selects status 2 (true) or status 1 (false).
     */
    protected String getVersion(List<UpgradeInfoBean> infoList, boolean isUpdating){
        String version = "";
        for (UpgradeInfoBean info : infoList) {
            if (info.getUpgradeStatus() == 1 && !isUpdating) {
                version = info.getVersion();
            } else if (info.getUpgradeStatus() == 2 && isUpdating){
                version = info.getVersion();
            }
        }
        return version;
    }

    public void updatingUI(List<UpgradeInfoBean> infoList) {
        L.d(TAG, "updatingUI");
        // Passing -1 means no progress query.
        updatingUI(infoList, - 1);
    }

    public void updatingUI(List<UpgradeInfoBean> infoList, int otaType) {
        showBaseUpdatingUI();
        // Counts status 1 and 2 entries, then subtracts the module being updated. Example: 3
        // pending shows 2 more on the right; 1 pending hides the text.
        int updateNum = getNeedUpdateNum(infoList);
        //有其他模块需要升级
        updateNum--;
        if(updateNum == 0){
            iView.setProgressBarRightText(false, "");
        }else{
            String rightText = String.format(mContext.getString(R.string.ota_need_upgrade_count), updateNum);
            iView.setProgressBarRightText(true, rightText);
        }
        // Version of the first status 1 or 2 entry, which need not be currentOTAType's module.
        iView.setSubTitle(mContext.getString(R.string.ota_upgrading_to) + ":V" + getSingleVerion());
        iView.setProgressBarLeftText(true, mContext.getString(R.string.ota_upgrading_firmware));
        UpgradeInfoBean infoBean = getInfoByType(currentOTAType);
        if(infoBean != null) {
            // updateNum 1 makes getTips leave out the version.
            String tips = getTips(1, infoBean);
            iView.setBottomText(tips);
        }
        iView.setCurrentProgress(0);
        // Queries the server only when a type is given and no progress has arrived yet.
        if(otaType != -1 && currentProgress == 0) {
            queryProgress(otaType);
        }
    }

    /**
     * The description is the upgrading text of the entry matching currentOTAType, or empty when
     * none matches.
     */
    protected void showBaseUpdatingUI(){
        iView.showProgressBar();
        iView.hideOperationButton();
        String subTitle = "";
        for (UpgradeInfoBean infoBean : upgradeInfoBeanList) {
            if(infoBean.getType() == currentOTAType){
                subTitle = infoBean.getUpgradingDesc();
                break;
            }
        }
        iView.setDescription(subTitle);
        iView.setOTAStatus(1);
    }

    /**
     * Returns -1 for a null or empty list, or when no entry has status 1.
     */
    public int getFirstNewVersionType(List<UpgradeInfoBean> infoList) {
        if(infoList == null || infoList.size() == 0){
            return -1;
        }
        for (UpgradeInfoBean info : infoList) {
            if(info.getUpgradeStatus() == 1) {
                return info.getType();
            }
        }
        return - 1;
    }

    protected int getNeedUpdateNum(List<UpgradeInfoBean> infoList) {
        int updateNum = 0;
        if(infoList != null && infoList.size() > 0) {
            for (UpgradeInfoBean info : infoList) {
                if (info.getUpgradeStatus() == 2) {
                    updateNum++;
                } else if(info.getUpgradeStatus() == 1){
                    updateNum++;
                }
            }
        }
        return updateNum;
    }

    /**
     * True only for 0, the value updatingUI holds after subtracting the current module.
     */
    protected boolean isSingleModuleUpdate(int updateNum) {
        return updateNum == 0;
    }

    /**
     * Returns the first status 1 or 2 entry's version, or "" when none has either status.
     */
    protected String getSingleVerion() {
        for (UpgradeInfoBean infoBean : upgradeInfoBeanList) {
            if(infoBean.getUpgradeStatus() == 2
                    || infoBean.getUpgradeStatus() == 1){
                return infoBean.getVersion();
            }
        }
        return "";
    }

    protected int getUpdatingType(){
        for (UpgradeInfoBean infoBean : upgradeInfoBeanList) {
            if(infoBean.getUpgradeStatus() == 2){
                return infoBean.getType();
            }
        }
        return -1;
    }

    protected void queryProgress(int otaType){
        // Only OTANormalModel supports the query; other models skip it silently.
        if(mModel instanceof OTANormalModel){
            ((OTANormalModel)mModel).queryOTAProgress(mDevId, otaType, new ITuyaResultCallback<OTAProgressBean>() {
                @Override
                public void onSuccess(OTAProgressBean result) {
                    if(currentProgress == 0) {
                        iView.setCurrentProgress(result.getProgress());
                        currentProgress = result.getProgress();
                        L.d(TAG, "query progress:" + result.getProgress());
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onStatusChanged(OTA_NET_ERROR, -1,  mDevId, new Result(errorCode, errorMessage));
                    // onStatusChanged has just shown the operation button; hiding it afterwards
                    // leaves it hidden.
                    iView.hideOperationButton();
                }
            });
        }
    }

    @Override
    public void confirm() {
        // Runs on whatever model mModel holds now.
        mModel.startOTA();
    }


    /**
     * Concatenates getTips for every status 1 or 2 entry. With updateNum above 1 each block
     * carries its version.
     */
    protected String getUpdateTips(int updateNum, List<UpgradeInfoBean> infoList){
        StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean info : infoList) {
            if(info.getUpgradeStatus() == 1 || info.getUpgradeStatus() == 2) {
                builder.append(getTips(updateNum, info));
            }
        }
        return builder.toString();
    }

    /**
     * Returns the block for the first status 2 or 1 entry only, or null when none exists.
     */
    protected String getUpdatingTips(int updateNum, List<UpgradeInfoBean> infoList){
        StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean info : infoList) {
            if(info.getUpgradeStatus() == 2 || info.getUpgradeStatus() == 1) {
                return builder.append(getTips(updateNum, info)).toString();
            }
        }
        return null;
    }

    /**
     * Example: updateNum 2, typeDesc "Main", version 1.2.0 gives "Main <new version text>:V1.2.0",
     * then a newline, the desc and another newline.
     */
    protected String getTips(int updateNum, UpgradeInfoBean info){
        StringBuilder sb = new StringBuilder();
        sb.append(info.getTypeDesc() + " ");
        sb.append(mContext.getString(R.string.ota_new_version));
        sb.append(":");
        if(updateNum > 1) {
            sb.append("V");
            sb.append(info.getVersion());
        }
        sb.append("\n");
        sb.append(info.getDesc());
        sb.append("\n");
        return sb.toString();
    }

    /**
     * First entry of that type, or null.
     */
    protected UpgradeInfoBean getInfoByType(int type){
        for (UpgradeInfoBean infoBean : upgradeInfoBeanList) {
            if(infoBean.getType() == type){
                return infoBean;
            }
        }
        return null;
    }

    /**
     * 获取最新版本的提示
     */
    private String getLatestVersionTips(List<UpgradeInfoBean> updateInfos) {
        // Several modules give one "typeDesc: V<current>" line each. One module gives just
        // "V<current>", and an empty list gives "".
        int size = updateInfos.size();
        StringBuilder tips = new StringBuilder();
        if (size > 1) {
            for (UpgradeInfoBean info :
                    updateInfos) {
                tips.append(info.getTypeDesc()+":"+" "+"V"+ info.getCurrentVersion() +"\n");
            }
        } else if (size == 1) {
            tips.append("V" +
                    "" + updateInfos.get(0).getCurrentVersion() + "\n");
        }
        return tips.toString();
    }

    public boolean isForceUpdate(){
        // Before any list has loaded, the update counts as not forced.
        if (upgradeInfoBeanList == null) {
            return false;
        } else {
            return FirmwareUtils.isHardwareForceByList(upgradeInfoBeanList);
        }
    }

    public boolean canControl(){
        if(upgradeInfoBeanList == null){
            return false;
        }
        // only the first module decides
        for (UpgradeInfoBean infoBean: upgradeInfoBeanList) {
           // Returns on the first entry; an empty list falls through to false.
           return infoBean.getControlType() != 0;
        }
        return false;
    }


    /**
     * The parameter shadows the field. Nothing is logged without a list entry for currentOTAType,
     * since its timeout is needed.
     */
    protected void handleLogs(int OTAEvent, String mDevId){
        if(upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0){
            return;
        }
        UpgradeInfoBean infoBean = getInfoByType(currentOTAType);
        if(infoBean == null){
            return;
        }
        int timeOut = infoBean.getTimeout();
        otaLogRecorder.handleLog(OTAEvent, timeOut, mDevId);
    }

    @Override
    public void onDestroy() {
        // Releases the device instance created in the constructor, then the model.
        super.onDestroy();
        if(iTuyaDevice != null){
            iTuyaDevice.onDestroy();
        }
        destroyModel();
    }

    /**
     * Sets mModel to null, so a second call does nothing and later model use needs createModel
     * first.
     */
    protected void destroyModel(){
        if(mModel != null){
            if(mModel instanceof OTANormalModel){
                ((OTANormalModel)mModel).onDestroy();
            }else {
                mModel.onDestroy();
            }
            mModel = null;
        }
    }



}

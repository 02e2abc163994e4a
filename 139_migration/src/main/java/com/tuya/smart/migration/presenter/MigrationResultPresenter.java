/*
 * Fills the migration result screen from the Intent the loading screen sends. For FINISH it
 * formats a success text from the time, the source gateway's name and the target name in the
 * extras. For FAILED it formats a failure text from the time, the failure code and both gateway
 * names. It also keeps the source id and name and the target id, which retry sends through the
 * router to "GatewayMigration" to start again. Names come from the SDK cache and default to empty
 * strings.
 */
package com.tuya.smart.migration.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.migration.R;
import com.tuya.smart.migration.contact.MigrationState;
import com.tuya.smart.migration.view.IMigrationResultView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MigrationResultPresenter extends BasePresenter {

    private IMigrationResultView view;
    private Context mContext;
    private Intent intent;
    private String status;
    //getDeviceBean 是送网关的id，所以网关id有可能已被删除因此，保存送网关的名称及id，用于重试
    private String devId;
    private String name;
    private String targetGwId;

    public MigrationResultPresenter(Context context, IMigrationResultView view, Intent intent) {
        this.mContext = context;
        this.view = view;
        // The status is read once here. initData branches on it, and any other value shows
        // nothing.
        status = intent.getStringExtra("transferStatus");
        this.intent = intent;
    }

    public void initData() {
        if (this.intent == null) {
            return;
        }
        if (TextUtils.equals(status, MigrationState.FINISH)) {
            String sourceGwId = intent.getStringExtra("sourceGwId");
            String targetGwName = intent.getStringExtra("targetGwName");
            // A missing extra gives 0, which stampToDate turns into an empty time.
            long currentTimeMillis = intent.getLongExtra("currentTimeMillis", 0);
            DeviceBean sourceDev = TuyaHomeSdk.getDataInstance().getDeviceBean(sourceGwId);
            String sourceDevName = "";
            if (sourceDev != null) {
                sourceDevName = sourceDev.getName();
            }
            // The arguments fill the format string in this order: time, source name, target name.
            String desc = String.format(mContext.getResources()
                            .getString(R.string.ty_migration_success_desc),
                    stampToDate(currentTimeMillis), sourceDevName, targetGwName);
            view.showSuccess(desc);
        }

        if (TextUtils.equals(status, MigrationState.FAILED)) {
            String sourceGwId = intent.getStringExtra("sourceGwId");
            targetGwId = intent.getStringExtra("targetGwId");
            long currentTimeMillis = intent.getLongExtra("currentTimeMillis", 0);
            String failedCode = intent.getStringExtra("failedCode");
            DeviceBean sourceDev = TuyaHomeSdk.getDataInstance().getDeviceBean(sourceGwId);
            DeviceBean targetDev = TuyaHomeSdk.getDataInstance().getDeviceBean(targetGwId);
            // The source id is kept even when its device is no longer in the cache, and in that
            // case name stays null.
            devId = sourceGwId;
            String sourceDevName = "";
            String targetDevName = "";
            String reason = "";
            if (sourceDev != null) {
                sourceDevName = sourceDev.getName();
                name = sourceDevName;
            }
            if (targetDev != null) {
                targetDevName = targetDev.getName();
            }

            // An empty or missing code leaves the reason as an empty string.
            if (!TextUtils.isEmpty(failedCode)) {
                reason = failedCode;
            }
            String desc = String.format(mContext.getResources().getString(R.string.ty_migration_fail_desc),
                    stampToDate(currentTimeMillis), reason, sourceDevName, targetDevName);
            view.showFailed(desc);
        }
    }

    /**
     * Relaunches migration for the same source and target with a retry flag and status NONE, then
     * closes this screen. It relies on initData having taken the FAILED branch; otherwise the ids
     * it sends are null.
     */
    public void retry() {
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "GatewayMigration");
        Bundle bundle = new Bundle();
        bundle.putString("dev_id", devId);
        bundle.putString("dev_name", name);
        bundle.putString("target_id", targetGwId);
        bundle.putBoolean("retry", true);
        bundle.putString("transferStatus", MigrationState.NONE);
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
        ((Activity) mContext).finish();
    }

    public void clickBack() {
        // Routes to the home page but does not finish this screen.
        UrlRouter.execute(mContext, "syteNo://home");
    }

    /**
     * Formats a millisecond timestamp as the AM/PM marker followed by the 12-hour hour and
     * minutes, using the default locale and time zone. For example, 14:05 local time gives
     * "PM02:05" in an English locale, and 0 gives an empty string.
     */
    public static String stampToDate(long lt) {
        if (lt == 0) {
            return "";
        }
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ahh:mm");
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }
}

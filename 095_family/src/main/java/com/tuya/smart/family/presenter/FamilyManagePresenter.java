/*
 * Backs the family list screen and routes to the screens for adding, joining and setting a family.
 * The constructor registers on the SDK event bus and onDestroy unregisters; while the activity is
 * alive, a CompleteFamilyEventModel event fetches the family list again. handleMessage hides the
 * loading indicator first, then sends model results on: the family list is filtered before the
 * view gets it. Room data for one family decides between reopening the add screen to complete that
 * family and opening its settings.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.JoinFamilyActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.event.CompleteFamilyEventModel;
import com.tuya.smart.family.event.FamilyCompleteEvent;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.family.model.impl.FamilyManageModel;
import com.tuya.smart.family.view.IFamilyManageView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyManagePresenter extends BasePresenter implements FamilyCompleteEvent {
    private static final String TAG = "FamilyManagePresenter";
    /**
     * Request code for the settings and join screens. The add screens use 20000 instead.
     */
    public static final int REQUEST_FAMILY_MANAGE = 5;

    private IFamilyManageModel mModel;
    private IFamilyManageView mView;
    private Activity mActivity;

    public FamilyManagePresenter(Context context, IFamilyManageView view) {
        mModel = new FamilyManageModel(context, mHandler);
        this.mView = view;
        // The view itself is cast to Activity, so the view object must be an Activity.
        mActivity = (Activity) view;

        // Must be paired with the unregister call in onDestroy, or the event bus keeps this
        // presenter reachable.
        TuyaSdk.getEventBus().register(this);

    }

    public void getFamilyData() {
        mModel.getFamilyBean();
    }

    /**
     * The loaded family arrives as WHAT_GET_ROOM_DATA, which handleMessage hands to
     * familyAddOrSet.
     */
    public void getHomeData(long homeId, FamilyBean familyBean) {
        mModel.getFamilyBeanWithRoom(homeId, familyBean);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Runs before the switch, so any message, including codes that are not handled, dismisses
        // the indicator.
        ProgressUtil.hideLoading();

        switch (msg.what) {

            case FamilyManageModel.WHAT_GET_FAMILY_DATA: {
                Result result = (Result) msg.obj;
                List<FamilyBean> allData = (List<FamilyBean>) result.obj;
                // filterRejectFamily returns the input unchanged when it is null or empty, so the
                // view may receive null.
                mView.updateData(filterRejectFamily(allData));
                break;
            }
            case FamilyManageModel.WHAT_SAVE_FAMILY_SUC: {

                mView.saveSuc();

                break;
            }
            case FamilyManageModel.WHAT_SAVE_FAMILY_FAIL: {

                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;

                mView.saveFail(error, errorCode);

                break;
            }
            case FamilyManageModel.WHAT_GET_ROOM_DATA: {

                Result result = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) result.obj;

                familyAddOrSet(familyBean);

                break;
            }
            case FamilyManageModel.WHAT_GET_FAMILY_DATA_FAILED: {
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, result.errorCode, result.error);
                break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * An incomplete family reopens AddFamilyActivity with action "complete_family" and its home
     * id. That call uses the same request code 20000 and arguments as addFamily. A complete family
     * opens its settings.
     */
    private void familyAddOrSet(FamilyBean familyBean) {
        boolean isFamilyInfoCompleted = isFamilyInfoCompleted(mActivity, familyBean);
        if (!isFamilyInfoCompleted) {
            Intent intent = new Intent(mActivity, AddFamilyActivity.class);
            intent.setAction("complete_family");
            intent.putExtra("home_id", familyBean.getHomeId());
            intent.putExtra("_needlogin_", true);
            ActivityUtils.startActivityForResult(mActivity, intent, 20000, 3, false);
        } else {
            gotoFamilySetting(familyBean, false);
        }
    }

    /**
     * A family counts as complete when any one of these holds: its name differs from the default
     * home name string, its address is non-empty, or it has at least one room. Example: the
     * default name, an empty address and no rooms gives false; the default name with one room
     * gives true. The checks short-circuit, so rooms are read only when the name is the default
     * and the address is empty.
     */
    private boolean isFamilyInfoCompleted(@NonNull Context context, FamilyBean homeBean) {
        return !context.getResources().getString(R.string.ty_home_default_home_name).equals(homeBean.getFamilyName())
                || !TextUtils.isEmpty(homeBean.getAddress()) || !homeBean.getRooms().isEmpty();
    }

    /**
     * 过滤被家庭管理员拒绝的那些家庭
     */
    private List<FamilyBean> filterRejectFamily(List<FamilyBean> data) {
        if (null == data || data.isEmpty()) {
            return data;
        }

        // Builds a new list, so the caller's list is not changed.
        List<FamilyBean> filterBeans = new ArrayList<>();

        for (FamilyBean bean : data) {

            // Beans with status 3 are dropped, and the rest keep their order.
            if (bean.getFamilyStatus() != 3) {
                filterBeans.add(bean);
            }
        }

        return filterBeans;
    }

    public void saveFamily(List<FamilyBean> allData) {
        mModel.saveFamily(allData);
    }

    public void gotoFamilySetting(FamilyBean familyBean, boolean refreshAfterBack) {
        Intent intent = new Intent(mActivity, FamilySettingActivity.class);
        intent.setAction("update_family_list");
        intent.putExtra("familyBean", familyBean);
        // Uses REQUEST_FAMILY_MANAGE with action "update_family_list". familyAddOrSet calls this
        // too.
        ActivityUtils.startActivityForResult(mActivity, intent, REQUEST_FAMILY_MANAGE, 0, false);
    }

    public void addFamily() {
        Intent intent = new Intent(mActivity, AddFamilyActivity.class);
        // Same launch as the incomplete-family path in familyAddOrSet, but with no action and no
        // home id.
        ActivityUtils.startActivityForResult(mActivity, intent, 20000, 3, false);
    }

    public void joinFamily() {
        Intent intent = new Intent(mActivity, JoinFamilyActivity.class);
        ActivityUtils.startActivityForResult(mActivity, intent, REQUEST_FAMILY_MANAGE, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the activity makes onEvent's null check skip reloads that arrive after destroy.
        mActivity = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(CompleteFamilyEventModel completeFamilyEventModel) {
        // Reloads only while the activity exists and is not finishing. getFamilyData then goes
        // through the usual WHAT_GET_FAMILY_DATA path.
        if (mActivity != null && !mActivity.isFinishing()) {
            L.d(TAG, "Ready to request data again.....");
            getFamilyData();
        }
    }
}

/*
 * Drives the "more" settings screen for a device group: it builds the list's row delegates, routes
 * row taps to group actions (edit members, dismiss, leave a shared group, rename, position,
 * sharing, feedback, web pages) and handles what those actions return. A group handle is created
 * for mGroupId in the constructor, and its listener reloads room info and the menu whenever the
 * group's info changes, until onDestroy unregisters and destroys it. Results reach the view as
 * numbered messages posted to the inherited mHandler: 1012 after a rename, 1013 after the group is
 * dismissed or the share is removed, 1017 or 1018 for the share-source lookup, and 1011 for a
 * blank name.
 */
package com.tuya.smart.panel.base.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;
import com.tuya.smart.panel.base.bean.RemoveEnum;
import com.tuya.smart.panel.base.bean.ShareInfoBean;
import com.tuya.smart.panel.base.business.PanelShareBusiness;
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.interactor.repository.ModifyGroupInfoInteractor;
import com.tuya.smart.panel.base.utils.LoginUtil;
import com.tuya.smart.panel.base.utils.PanelLogRecorder;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.plug.header.HeaderUIDelegate;
import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalUIDelegate;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.group.wifi.GroupWifiDeviceListActivity;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyBean;
import com.tuya.smart.uispec.list.plug.empty.EmptyDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyViewHolder;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingTextBean;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingViewHolder;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.MessageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Also serves as the text-row click listener for the delegates built in generateDelegateList, so
 * taps on those rows arrive at onItemClick(TextBean).
 */
public class GroupPanelMorePresenter extends PanelMorePresenter implements OnTextItemClickListener {

    public final static int CHOOSE_FROM_CAMERA = 1;
    public final static int CHOOSE_FROM_LOCAL = 2;
    public final static int READ_EXTERNAL_CODE = 3;
    public final static int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    public final static int READ_EXTERNAL_CODE_CROP_IMAGE = 6;

    private static final int SQUARE = 200;
    private static final int IMAGE_SIZE = 200;
    /**
     * API level compared with Build.VERSION.SDK_INT in getCaptureImageOutputUri; from level 24 up,
     * a content URI from FileProvider is used instead of a plain file URI.
     */
    private static final int NOUGAT_VERSION = 24;

    private Uri imageUri;
    private String tempFileName = "img";

    /**
     * Handle for mGroupId, created in the constructor and released in onDestroy; registerListener
     * attaches to it, so it must exist before that call.
     */
    protected ITuyaGroup mTuyaGroup;

    private static final String GROUP_TYPE = "Group";

    private IDevInfoView mIDevInfoView;
    private ModifyGroupInfoInteractor mModifyGroupInfoInteractor;

    public GroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView pv) {
        super(context, intent, pv);
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(mGroupId);
        // Runs after mTuyaGroup is assigned on the line above, because registerListener
        // dereferences it.
        registerListener();
    }

    protected void registerListener() {
        mTuyaGroup.registerGroupListener(new IGroupListener() {
            @Override
            public void onDpUpdate(long groupId, String dps) {

            }

            @Override
            public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodeMap) {
            }

            // Re-reads the group from the SDK cache; if the group is no longer cached, nothing is
            // refreshed. getRoomBaseInfo runs before loadMenuData, which receives currentRoomName
            // as it stands at that moment.
            @Override
            public void onGroupInfoUpdate(long id) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(id);
                if (groupBean != null) {
                    getRoomBaseInfo();
                    loadMenuData(groupBean.getName(), currentRoomName);
                }
            }

            @Override
            public void onGroupRemoved(long groupId) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the handle is destroyed, so no group update can
        // reach this presenter after teardown.
        if (mTuyaGroup != null) {
            mTuyaGroup.unRegisterGroupListener();
            mTuyaGroup.onDestroy();
        }
    }

    @Override
    public void onItemClick(TextBean textBean) {
        int tag = textBean.getId();
        if (tag == R.id.action_edit_group) {
            if (isAdmin) {
                editGroup();
            }
        } else if (tag == R.id.action_group_dismiss) {
            showUnBindDialog();
        } else if (tag == R.id.action_unconnect) {
            // The row tag picks the removal kind: REMOVE_GROUP dismisses the whole group,
            // REMOVE_SHARE only drops this user's share, and any other tag does nothing.
            if (RemoveEnum.to(textBean.getTag()) == RemoveEnum.REMOVE_GROUP) {
                showUnBindDialog();
            } else if (RemoveEnum.to(textBean.getTag()) == RemoveEnum.REMOVE_SHARE) {
                showUnBindShareGroupDialog(mGroupId);
            }
        } else if (tag == R.id.action_group_rename) {
            if (isAdmin) {
                showRenameDialog(null);
            }
        } else if (tag == R.id.rl_panel_edit_device_rl) {
            PanelLogRecorder.getInstance().handleLog(16, null);
            gotoGroupBaseInfoActivity();
        } else if (tag == R.id.action_feedback) {
            // Guests are sent to the guest info screen and no feedback log entry is recorded.
            if (LoginUtil.isGuest()) {
                LoginUtil.gotoGuestInfo(mContext);
                return;
            }
            PanelLogRecorder.getInstance().handleLog(1, null);
            PanelUtils.gotoFeedbackActivity2(mContext, getDevId(), mPanelName);
        } else if (tag == R.id.action_group_position) {
            if (isAdmin) {
                gotoConfigGroupPosition();
            }
        } else if (tag == R.id.action_share) {
            gotoGroupShareUserActivity();
        } else if (tag == R.id.action_smart_and_auto) {
            // Opens the manual and smart scene route with the group id as a query parameter.
            UrlRouter.execute(mContext, "syteNo://devManualAndSmart?groupId=" + mGroupId);
        } else if (tag == R.id.action_add_shortcut) {
            if (tag == R.id.action_add_shortcut) {
            }
        } else if (textBean.getId() == R.id.action_goto_web) {
            // A web row needs a bundle carrying a non-empty "url"; without one the tap is ignored.
            // The page opens with a single-space title.
            Bundle bundle = textBean.getBundle();
            if (bundle == null) {
                return;
            }

            String url = bundle.getString("url");

            if (TextUtils.isEmpty(url)) {
                return;
            }

            UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "tuyaweb").putString("Uri", url).
                    putString("Title", " ");

            UrlRouter.execute(urlBuilder);
        }

    }

    @Override
    public void onItemClick(int tag) {
        // Integer-tag clicks are passed to the superclass unchanged.
        super.onItemClick(tag);
    }

    /**
     * Opens member editing only when both the group and its product are in the SDK cache; if
     * either is missing, nothing happens. Standard groups use the Wi-Fi list screen with
     * "extra_group_id", and all others use GroupDeviceListActivity.startEdit.
     */
    protected void editGroup() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean == null)
            return;

        String productId = groupBean.getProductId();
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(productId);
        if (productBean == null)
            return;

        if (groupBean.isStandard()) {
            Intent intent = new Intent(mContext, GroupWifiDeviceListActivity.class);
            intent.putExtra("extra_group_id", mGroupId);
            mContext.startActivity(intent);
        } else {
            GroupDeviceListActivity.startEdit(mContext, mGroupId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and among successful ones only the position
        // request leads to a data refresh.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // returned from the group position screen
            case ConfigPositionActivity.INTENT_ACTION_CONFIG_GROUP_POSITION:
                updateData();
                break;
            default:
                break;
        }
    }

    private Uri getCaptureImageOutputUri(@NonNull Context context, File fileSave) {
        Uri imgFileUri = Uri.fromFile(fileSave);
        // default value
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
                imgFileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", fileSave);
            }
        }
        return imgFileUri;
    }

    @Override
    public void initData() {
        super.initData();
        getRoomBaseInfo();
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            if (groupBean.isShare()) {
                getShareGroupFrom();
            }
        }
    }

    /**
     * On success the ShareInfoBean is wrapped in a Result and posted as message 1017; on failure
     * message 1018 is posted and an error tip is shown.
     */
    public void getShareGroupFrom() {
        mPanelMoreUseCaseManager.getShareGroupFromInfo(mGroupId, new ITuyaResultCallback<ShareInfoBean>() {
            @Override
            public void onSuccess(ShareInfoBean shareInfo) {
                L.d(TAG, "name--" + shareInfo.getName());
                L.d(TAG, "phone--" + shareInfo.getMobile());
                Result res = new Result(shareInfo);
                mHandler.sendMessage(MessageUtil.getMessage(1017, res));
            }

            @Override
            public void onError(String code, String error) {
                mHandler.sendEmptyMessage(1018);
                NetworkErrorHandler.showErrorTip(mContext, code, error);
            }
        });
    }

    /**
     * goto group base info activity
     */
    private void gotoGroupBaseInfoActivity() {
        // The group name extra is added only when the group is cached. mContext is cast to
        // Activity, so this presenter must be built with an Activity context.
        Intent intent = new Intent(mContext, DevBaseInfoActivity.class);
        intent.putExtra("intent_devid", getDevId());
        intent.putExtra(EXTRA_PANEL_GROUP_ID, mGroupId);
        intent.putExtra(EXTRA_IS_GROUP, true);
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            intent.putExtra(EXTRA_PANEL_NAME, groupBean.getName());
        }
        ((Activity) mContext).startActivity(intent);
    }

    /**
     * Asks for confirmation before dismissing. On confirm, a SelfRemove event is posted before the
     * dismiss request is sent, so it goes out even if dismissal later fails. Success shows a
     * toast, tells DeviceServiceManager the group is gone and posts message 1013.
     */
    protected void showUnBindDialog() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, R.string.ty_simple_confirm_title, R.string.group_dismiss_dialog_title, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                SelfRemove selfRemove = new SelfRemove();
                TuyaSmartSdk.getEventBus().post(selfRemove);

                // A new group handle is created for this request rather than using mTuyaGroup.
                TuyaHomeSdk.newGroupInstance(mGroupId).dismissGroup(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        NetworkErrorHandler.showErrorTip(mContext, code, mContext.getString(R.string.fail) + " " + error);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                        DeviceServiceManager.onGroupDissolved(mGroupId);
                        mHandler.sendEmptyMessage(1013);
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * groupId is final so the anonymous listener can capture it; confirming hands it to
     * unBindShareGroup, and cancelling does nothing.
     */
    private void showUnBindShareGroupDialog(final long groupId) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, R.string.ty_simple_confirm_title, R.string.device_confirm_removeshare, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                unBindShareGroup(groupId);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void unBindShareGroup(long groupId) {
        // SelfRemove is posted before the request, as in showUnBindDialog.
        SelfRemove selfRemove = new SelfRemove();
        TuyaSmartSdk.getEventBus().post(selfRemove);

        PanelShareBusiness business = new PanelShareBusiness();
        business.removeShareGroup(groupId, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                // The error code comes from the business response, and the server message is
                // appended to the localized "fail" text.
                NetworkErrorHandler.showErrorTip(mContext, businessResponse.errorCode, mContext.getString(R.string.fail) + " " + s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                // Success follows the same path as a dismissed group: DeviceServiceManager is
                // notified with mGroupId and message 1013 is posted.
                DeviceServiceManager.onGroupDissolved(mGroupId);
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    /**
     * Returns the cached group, or null when the SDK cache does not hold mGroupId.
     */
    public GroupBean getGroupInfo() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        return groupBean;
    }

    protected void gotoGroupShareUserActivity() {
        // Guests are redirected instead. Other users go to the share editor in "group" mode, with
        // the flag that keeps the previous activity open.
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("intent_groupid", mGroupId);
        bundle.putString("intent_mode", "group");
        bundle.putBoolean(NOT_FINISH_BEFORE_ACTIVITY, true);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "group_share_edit").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    protected void gotoConfigGroupPosition() {
        // Started for a result with the group id and the current room id; a RESULT_OK reply comes
        // back through onActivityResult and triggers updateData.
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_groupid", mGroupId);
        intent.putExtra("intent_action_roomid", currentRoomId);
        ((Activity) mContext).startActivityForResult(intent, ConfigPositionActivity.INTENT_ACTION_CONFIG_GROUP_POSITION);
    }

    protected void showRenameDialog(final ISuccessCallback callback) {
        // The input is prefilled with mPanelName. onConfirm returns false for a name that is empty
        // after trimming, such as "  ", after posting 1011 with the empty-name string resource.
        // Any other name, such as " Lamp ", is passed on untrimmed and true is returned.
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext, mContext.getString(R.string.rename), "", "", mPanelName, mContext.getString(R.string.save), mContext.getString(R.string.cancel), new FamilyDialogUtils.SaveListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean onConfirm(String name) {
                if (name.trim().isEmpty()) {
                    mHandler.sendMessage(MessageUtil.getMessage(1011, com.syteno.stencil.R.string.device_name_is_null));
                    return false;
                }
                renameTitle(name, callback);
                return true;
            }
        });
    }


    @Deprecated
    @SuppressLint("JavaChineseString")
    protected void renameTitle(final String name, final ISuccessCallback callback) {
        TuyaHomeSdk.newGroupInstance(mGroupId).renameGroup(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMessage);
            }

            @Override
            public void onSuccess() {

                if (null != callback) {
                    callback.onSuccess(name);
                }
                EventSender.groupNameEdit();

                DeviceServiceManager.onGroupNameChanged(mGroupId, name);

                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));

                Result res = new Result();
                res.obj = name;
                mHandler.sendMessage(MessageUtil.getMessage(1012, res));
            }
        });
    }

    @Override
    @Nullable
    public List<BaseUIDelegate<?, ?>> generateDelegateList() {
        List<BaseUIDelegate<?, ?>> delegateList = new ArrayList<>();

        ClickableTextUIDelegate clickableTextUIDelegate = new ClickableTextUIDelegate(mContext);
        clickableTextUIDelegate.setOnTextItemClickListener(this);
        delegateList.add(clickableTextUIDelegate);

        SubTitleClickableUIDelegate subTitleClickableUIDelegate = new SubTitleClickableUIDelegate(mContext);
        subTitleClickableUIDelegate.setOnTextItemClickListener(this);
        subTitleClickableUIDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<SubTitleViewHolder, SubTitleClickableBean>() {
            @Override
            public void onGetHolder(SubTitleViewHolder holder, SubTitleClickableBean bean) {
                // Rows without a bean or tag are left alone; the device-source row has all its
                // compound drawables cleared.
                if (null == bean || null == bean.getTag()) {
                    return;
                }
                if (bean.getTag().equals(PanelMoreConfigTag.Companion.getTAG_DEV_FROM())) {
                    holder.getSubTitle().setCompoundDrawables(null, null, null, null);
                }
            }
        });
        delegateList.add(subTitleClickableUIDelegate);

        HeaderUIDelegate headerUIDelegate = new HeaderUIDelegate(mContext);
        headerUIDelegate.setOnTextItemClickListener(this);
        delegateList.add(headerUIDelegate);

        SubHeadingDelegate subHeadingDelegate = new SubHeadingDelegate(mContext);
        subHeadingDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<SubHeadingViewHolder, SubHeadingTextBean>() {
            @Override
            public void onGetHolder(SubHeadingViewHolder holder, SubHeadingTextBean bean) {
                // Subheading and empty rows both take the theme's B1 background colour.
                holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getB1());
            }
        });
        delegateList.add(subHeadingDelegate);

        // The horizontal list delegate is built with mDevId.
        HorizontalUIDelegate horizontalUIDelegate = new HorizontalUIDelegate(mContext, mDevId);
        delegateList.add(horizontalUIDelegate);

        ButtonTextUIDelegate buttonTextUIDelegate = new ButtonTextUIDelegate(mContext);
        buttonTextUIDelegate.setOnTextItemClickListener(this);
        buttonTextUIDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<ButtonTextViewHolder, ButtonTextBean>() {
            @Override
            public void onGetHolder(ButtonTextViewHolder holder, ButtonTextBean bean) {
                // Only item views that are TextViews are recoloured with the theme's M2 colour.
                if (holder.itemView instanceof TextView) {
                    ((TextView) holder.itemView).setTextColor(TyTheme.INSTANCE.getM2());
                }
            }
        });
        delegateList.add(buttonTextUIDelegate);

        EmptyDelegate delegate = new EmptyDelegate(mContext);
        delegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<EmptyViewHolder, EmptyBean>() {
            @Override
            public void onGetHolder(EmptyViewHolder holder, EmptyBean bean) {
                holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getB1());
            }
        });
        delegateList.add(delegate);

        return delegateList;
    }
}

/*
 * Backs a message list screen. It loads pages of MessageStatusBean into Result holders, switches
 * edit mode, and deletes or marks checked items as read through MessageRepository. It also routes
 * a tapped message by the host of its action URL. Each request writes its outcome into its own
 * Result or LiveData field, which the UI observes. Type 4 lists are fetched by message source id,
 * other types by type. Marking as read works only for type 1. The panel and scene routes ask the
 * server which family owns the target and may offer to switch homes before navigating. All pending
 * repository requests are cancelled in onCleared.
 */
package com.tuya.smart.message.base.lifecycle.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.message.MessageRouterConstants;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.GroupBean;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.Result;
import com.tuya.smart.message.base.lifecycle.repository.MessageRepository;
import com.tuya.smart.message.base.lifecycle.repository.MessageRepositoryImpl;
import com.tuya.smart.message.utils.StatUtils;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.video.activity.VideoActivity;
import com.tuya.smart.video.bean.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageModel extends ViewModel {
    /**
     * Created in the constructor and shared by every request method; onCleared cancels its pending
     * calls.
     */
    private MessageRepository mRepository;

    /**
     * Page size for both the first page (offset 0) and every later page.
     */
    public static final int LIMIT = 15;

    /**
     * Upper bound on the list handed to hasReadChecked after it is filtered to unread items; above
     * it a dialog is shown and no request is made.
     */
    private final int MAXIMUM_SELECT_NUM = 200;


    /**
     * The first page and later pages report to different Result holders, so a refresh and a page
     * load never share the same LiveData pair.
     */
    public Result<List<MessageStatusBean>> mBeanResult = new Result<>(new MutableLiveData<>(), new MutableLiveData<>());
    public Result<List<MessageStatusBean>> mLoadMoreResult = new Result<>(new MutableLiveData<>(), new MutableLiveData<>());

    /**
     * Each Result wraps two MutableLiveData; its t field carries the success value, as
     * hasReadChecked posts true to it directly.
     */
    public Result<Boolean> mIsDeleteMutableResult = new Result<>(new MutableLiveData<>(), new MutableLiveData<>());
    public Result<Boolean> mHasReadCheckedResult = new Result<>(new MutableLiveData<>(), new MutableLiveData<>());
    public Result<Boolean> mHasReadAllResult = new Result<>(new MutableLiveData<>(), new MutableLiveData<>());

    /**
     * Posted by changeEdit so the screen can follow edit mode.
     */
    public MutableLiveData<Boolean> mIsEdit = new MutableLiveData<>();

    /**
     * Set true before the panel family lookup and false in both of its callbacks.
     */
    public MutableLiveData<Boolean> mIsShowProgress = new MutableLiveData<>();


    public MessageModel() {
        mRepository = new MessageRepositoryImpl();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops repository requests whose results would otherwise post into this ViewModel's
        // LiveData after it is gone.
        mRepository.cancelAll();
    }

    public void refresh(int type, String msgSrcId) {
        // Type 4 queries by msgSrcId with a fixed first argument of 1; any other type queries by
        // type. Both start at offset 0.
        if (type != 4) {
            mRepository.requestMessageListByType(type, 0, LIMIT, mBeanResult);
        } else {
            mRepository.requestMessageBySrcId(1, msgSrcId, 0, LIMIT, mBeanResult);
        }
    }

    public void loadMore(int type, String msgSrcId, int offset) {
        // Same split as refresh; offset is passed through unchanged and LIMIT stays 15.
        if (type != 4) {
            mRepository.requestMessageListByType(type, offset, LIMIT, mLoadMoreResult);
        } else {
            mRepository.requestMessageBySrcId(1, msgSrcId, offset, LIMIT, mLoadMoreResult);
        }
    }

    public void changeEdit(boolean isEdit, List<MessageStatusBean> beans) {
        for (MessageStatusBean bean : beans) {
            bean.setEdit(isEdit);
            // Checked flags are cleared only when entering edit mode; leaving it keeps them.
            if (isEdit) {
                bean.setChecked(false);
            }
        }
        // postValue lets this run off the main thread; observers get the value on the main thread.
        mIsEdit.postValue(isEdit);
    }

    public void onItemClick(Activity activity, MessageStatusBean bean) {
        // Only type 5 items navigate; tapping any other type does nothing here.
        if (bean.getType() == 5) {// 消息图标 点击 跳转去 消息详情
            Bundle b = new Bundle();
            b.putInt("type", 4);
            b.putString("msg_src_id", bean.getData().getMsgSrcId());
            UrlRouter.execute(activity, MessageRouterConstants.getUri("message_details"), b);
        }
    }

    public void delete(Context context, List<MessageStatusBean> data, int type, String srcType) {
        // Null or empty input sends no request, which also keeps data.get(0) below safe.
        if (data == null || data.size() == 0) {
            return;
        }
        String ids = "";
        String scrIds = "";
        StringBuilder builder = new StringBuilder();
        // Type 1 deletes by source ids and leaves ids empty; other types delete by message ids and
        // leave scrIds empty.
        if (type == 1) {
            scrIds = getMsgSrcIds(data);
        } else {
            for (MessageStatusBean bean : data) {
                if (bean.isChecked() && bean.getData() != null) {
                    builder.append(bean.getData().getId()).append(",");
                }
            }

            // Drops the trailing comma: checked ids 7 and 9 build "7,9," and become "7,9". With
            // nothing checked the string stays empty.
            if (builder.length() > 0) {
                builder.delete(builder.length() - 1, builder.length());
            }
            ids = builder.toString();

        }
        // type 是item数据的type
        mRepository.deleteMessageByIds(data.get(0).getType(), ids, scrIds, mIsDeleteMutableResult);
    }

    /**
     * Joins the msgSrcId of each checked item that has data, comma-separated, with no trailing
     * comma.
     */
    private String getMsgSrcIds(List<MessageStatusBean> data) {
        StringBuilder builder = new StringBuilder();
        for (MessageStatusBean bean : data) {
            if (bean.isChecked() && bean.getData() != null) {
                builder.append(bean.getData().getMsgSrcId()).append(",");
            }
        }

        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    /**
     * Same join as getMsgSrcIds but over message ids; used by delete's inline loop pattern and by
     * hasReadChecked.
     */
    private String getIds(List<MessageStatusBean> data) {
        StringBuilder builder = new StringBuilder();
        for (MessageStatusBean bean : data) {
            if (bean.isChecked() && bean.getData() != null) {
                builder.append(bean.getData().getId()).append(",");
            }
        }

        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    public void hasReadChecked(final Context context, List<MessageStatusBean> data, int type) {
        // Any type other than 1 returns without a request or any LiveData update.
        if (type != 1)
            return;
        if (null != data) {
            // After this, data holds every unread item, checked or not, so the limit below counts
            // all unread items; for example, 250 unread with 3 checked still shows the dialog.
            data = filterHasNotRead(data);
        }
        if (null != data && data.size() > MAXIMUM_SELECT_NUM) {
            String hint = String.format(context.getString(R.string.ty_message_info_selected_too_many), MAXIMUM_SELECT_NUM);
            // The confirm callback is empty, so the dialog only informs and nothing is marked
            // read.
            FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    hint, "", new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                        }
                    });
        } else {
            String scrIds = null != data ? getIds(data) : "";
            // If no unread item is checked, true is posted straight to the success LiveData, so
            // the UI ends the action without a network call.
            if (!TextUtils.isEmpty(scrIds)) {
                mRepository.hasReadMessageByIds(type, scrIds, mHasReadCheckedResult);
            }else {
                mHasReadCheckedResult.t.postValue(true);
            }

        }
    }

    /**
     * 获取未读的列表
     */
    private List<MessageStatusBean> filterHasNotRead(List<MessageStatusBean> data) {
        List<MessageStatusBean> result = new ArrayList<>();
        for (MessageStatusBean bean : data) {
            // Reads getData() without a null check, unlike getIds, so every bean passed here must
            // carry data.
            if (bean.getData().isHasNotRead()) {
                result.add(bean);
            }
        }
        return result;
    }

    public void hasReadAll(int type) {
        // Only type 1 is sent to the repository; others are ignored silently.
        if (type != 1)
            return;
        mRepository.hasReadAllMessages(type, mHasReadAllResult);
    }

    public void router(final Activity context, MessageStatusBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("message_id", bean.getData().getId());
        // The statistics event with the message id is logged on every tap, even when the action
        // URL turns out empty.
        StatUtils.event("19u83Z9wofCEb6uY6U5t1",map);
        // 获取 actionURL
        final String actionURL = bean.getData().getActionURL();

        // An empty or null action URL means the message has no destination, so nothing is opened.
        if (TextUtils.isEmpty(actionURL)) {
            return;
        } else {
            Uri parse = Uri.parse(actionURL);
            // The URL host picks the branch: panel and editScene first resolve the owning family,
            // executeFail adds the message time, and any other host is routed as is.
            if (TextUtils.equals(parse.getHost(), "panel")) {
                // 设备面板意图的处理

                final String devId = parse.getQueryParameter("devId");
                // Only this branch shows progress; both callbacks below hide it before doing
                // anything else.
                mIsShowProgress.postValue(true);
                mRepository.getFamilyByDevice(devId, new Business.ResultListener<GroupBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, GroupBean groupBean, String s) {
                        mIsShowProgress.postValue(false);
                        NetworkErrorHandler.showErrorTip(context, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, final GroupBean groupBean, String s) {
                        mIsShowProgress.postValue(false);
                        final AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                        final AbsPanelCallerService panelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                        // If either service is not registered, the tap ends silently after the
                        // progress has been hidden.
                        if (familyService == null || panelCallerService == null) {
                            return;
                        }
                        // The panel opens directly when the device's family is the current home or
                        // a shared one; otherwise the user is asked to switch homes first.
                        if (familyService.getCurrentHomeId() == groupBean.getId() || groupBean.isSharing()) {
                            // 处于当前家庭 或者在分享家庭
                            panelCallerService.goPanelWithCheckAndTip(context, devId, R.string.ty_messageCenter_deviceRemove_tips);
                        } else {
                                // Confirm switches the current family, then opens the panel;
                                // cancel only closes the dialog. Both return true.
                                FamilyDialogUtils.showConfirmAndCancelDialog(context, String.format(context.getString(R.string.ty_messageCenter_deviceShowInHome_tips), groupBean.getName()), "", context.getString(R.string.ty_messageCenter_change_home), context.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object o) {
                                        // 切换家庭
                                        familyService.shiftCurrentFamily(groupBean.getId(), groupBean.getName());
                                        panelCallerService.goPanelWithCheckAndTip(context, devId, R.string.ty_messageCenter_deviceRemove_tips);
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object o) {
                                        return true;
                                    }
                                }
                                );
                        }

                    }
                });

            } else if (TextUtils.equals(parse.getHost(), "editScene")) {// 智能意图的处理
                final String sceneId = parse.getQueryParameter("sceneId");
                // The scene branch shows no progress indicator; a failure only shows the error
                // tip.
                mRepository.getFamilyByScene(sceneId, new Business.ResultListener<GroupBean>() {

                    @Override
                    public void onFailure(BusinessResponse businessResponse, GroupBean groupBean, String s) {

                        NetworkErrorHandler.showErrorTip(context, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, final GroupBean groupBean, String s) {
                        final AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                        if (familyService == null) {
                            return;
                        }

                        // 该场景是否在当前家庭下
                        if (familyService.getCurrentHomeId() == groupBean.getId()) {
                            // The scene belongs to the current home, so the original URL is opened
                            // unchanged.
                            UrlRouter.execute(context, actionURL);
                        } else {
                            // 弹框点击切换，切换到该家庭 ，再跳转到
                                FamilyDialogUtils.showConfirmAndCancelDialog(context, String.format(context.getString(R.string.ty_messageCenter_autoShowInHome_tips), groupBean.getName()), "", context.getString(R.string.ty_messageCenter_change_home), context.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object o) {
                                        // 切换家庭
                                        familyService.shiftCurrentFamily(groupBean.getId(), groupBean.getName());
                                        // The home is switched before routing, so the scene opens
                                        // inside its own family.
                                        UrlRouter.execute(context, actionURL);
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object o) {
                                        return true;
                                    }
                                }
                                );
                        }
                    }
                });


            }else if (TextUtils.equals(parse.getHost(), "executeFail")) {// 智能意图的处理
                Bundle bundle = new Bundle();
                // executeFail targets also receive the message time under the key "time".
                bundle.putLong("time", bean.getData().getTime());
                UrlRouter.execute(context, actionURL, bundle);
            } else {
                UrlRouter.execute(context, actionURL);
            }
        }

    }

    /**
     * Opens VideoActivity with the media URL, the MediaType enum name, the message type text as
     * title and the message time; bean must carry data.
     */
    public void media(Context context, String url, MediaType type, MessageStatusBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", url);
        bundle.putString("message_media_type", type.name());
        bundle.putString("message_media_title", bean.getData().getMsgTypeContent());
        bundle.putLong("message_media_date", bean.getData().getTime());
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}

package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.message.base.bean.MessageHasNew;
import com.tuya.smart.message.base.business.PersonalBusiness;
import com.tuya.smart.personal.data.TuyaAccountManage;
import com.tuya.smart.personal.data.source.BaseMyPageDataSource;
import com.tuya.smart.personal.ui.base.UiConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the "Me" tab: the menu (from the my-page use case), the user's names, and the red dots of new
 * messages, reported to the presenter as WHAT_TAB_RED_DOT with whether the tab shows its dot.
 */
public class PersonalCenterModel extends BaseModel implements IPersonalCenterModel {
    public static final int WHAT_TAB_RED_DOT = 16;

    private final PersonalBusiness mPersonalBusiness = new PersonalBusiness();

    public PersonalCenterModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /** The menu sections the my-page sources build; shared by the local and the configured menu. */
    public static List<IMenuBean> getHeadMenu() {
        return new BaseMyPageDataSource().getHeadMenu();
    }

    public static List<IMenuBean> getSettingMenu() {
        return new BaseMyPageDataSource().getSettingMenu();
    }

    public static List<IMenuBean> getTemporaryMenu() {
        return new BaseMyPageDataSource().getTemporaryMenu();
    }

    /** Asks the cloud which message lists hold new messages and keeps the answer for the menu's dots. */
    @Override
    public void updateRedDot() {
        mPersonalBusiness.requestMessageNew(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MessageHasNew bizResult, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MessageHasNew hasNew, String apiName) {
                if (hasNew == null) {
                    return;
                }
                PreferencesUtil.set("message_alarm_has_new", hasNew.isAlarm());
                PreferencesUtil.set("message_family_has_new", hasNew.isFamily());
                PreferencesUtil.set("message_notification_has_new", hasNew.isNotification());
                boolean visible = hasNew.isAlarm() || hasNew.isFamily() || hasNew.isNotification();
                PreferencesUtil.set(UiConfig.PREFERENCES_TAB_HAS_NEW, visible);
                resultSuccess(WHAT_TAB_RED_DOT, visible);
            }
        });
    }

    @Override
    public String getNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user == null ? "" : user.getNickName();
    }

    /** The account the user signs in with: the mobile number, or else the e-mail address. */
    @Override
    public String getUserName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        return TextUtils.isEmpty(user.getMobile()) ? user.getEmail() : user.getMobile();
    }

    @Override
    public ArrayList<MenuBean> getPersonalCenterMenuList() {
        return TuyaAccountManage.INSTANCE.getMyPageUseCase(mContext).getMenuList();
    }

    @Override
    public void onDestroy() {
        mPersonalBusiness.onDestroy();
    }
}

/*
 * Drives the personal-center screen by loading the menu from the model, pushing it to the view,
 * routing menu taps and reloading the menu when model messages or event-bus events arrive. The
 * constructor hands the presenter's handler to the model, registers with the view and the SDK
 * event bus, and onDestroy undoes the bus registration and releases the model. Model results reach
 * handleMessage wrapped in Result objects: one code carries a FAQ URL that is patched into the
 * cached menu, some codes reload the whole menu, and the red-dot code is reposted as a tab event.
 * mMenuBeanVLists is the cache that clicks index into, so positions only match the list last given
 * to the view. Temporary accounts are sent to a complete-info page instead of the personal-info
 * page and the help and more-service entries.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.model.PersonalCenterModel;
import com.tuya.smart.personal.ui.base.contract.PersonCenterControllerContract;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshModel;
import com.tuya.smart.personal.ui.base.event.PersonalRefreshRedDotModel;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEvent;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEventModel;
import com.tuya.smart.personal.ui.base.event.TabRedVisibleModel;
import com.tuya.smart.message.utils.StatUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.PersonalInfoEvent;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;

/**
 * 个人中心Presenter类
 */
public class PersonalCenterFragmentPresenter extends BasePresenter implements PersonalInfoEvent, PersonalUpdateMenuListEvent, PersonCenterControllerContract.Presenter {

    private final Context mContext;
    private final PersonCenterControllerContract.View mView;
    private final IPersonalCenterModel mModel;
    /**
     * Null until getMenuList first runs; FAQ updates and clicks change its items in place.
     */
    private ArrayList<MenuBean> mMenuBeanVLists;

    public PersonalCenterFragmentPresenter(Context context , PersonCenterControllerContract.View view){
        mContext = context;
        mView = view;
        // The model gets mHandler, so its results come back through handleMessage.
        mModel = new PersonalCenterModel(context , mHandler);
        mView.setPresenter(this);
        // Lets the onEvent overloads receive bus events; it is paired with the unregister call in
        // onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    public void gotoSettingActivity() {
        // Requires the constructor's context to be an Activity, or the cast throws.
        RouterConstants.goSetting((Activity) mContext);
    }

    public void setPersonalInfo() {
        mView.setNickName(mModel.getNickName());
        mView.setUserName(mModel.getUserName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                // For code 4 the Result payload is the FAQ URL string.
                String faqUrl = (String) ((Result) msg.obj).getObj();
                updateMenuList(faqUrl);
                break;
            case 6:
            case 7:
            case 17:
                getMenuList();
                break;
            // The payload is a Boolean for badge visibility, reposted as a TabRedVisibleModel.
            case PersonalCenterModel.WHAT_TAB_RED_DOT:
                boolean isVisible = (boolean) ((Result) msg.obj).getObj();
                TabRedVisibleModel model = new TabRedVisibleModel(isVisible);
                TuyaSdk.getEventBus().post(model);
                // 红点状态变化后同时刷新菜单
                getMenuList();
        }
        // Every code, handled here or not, also goes to the base handler.
        return super.handleMessage(msg);
    }

    /**
     * Only entries titled with the localized feedback_faq string get the URL, in both the data
     * target and the uri; a null or empty cache leaves the view untouched.
     */
    public void updateMenuList(String faqUrl) {
        if (null != mMenuBeanVLists && mMenuBeanVLists.size() > 0) {
            for (MenuBean menuBean : mMenuBeanVLists) {
                if (TextUtils.equals(menuBean.getTitle(), MicroContext.getApplication().getString(R.string.feedback_faq))) {
                    menuBean.getData().setTarget(faqUrl);
                    menuBean.setUri(faqUrl);
                }
            }
            mView.updateViewWithAdapter(mMenuBeanVLists);
        }
    }

    @Override
    public ArrayList<MenuBean> getMenuList() {
        // Replaces the cache, so positions from any earlier list no longer apply.
        mMenuBeanVLists = mModel.getPersonalCenterMenuList();
        mView.updateViewWithAdapter(mMenuBeanVLists);
        return mMenuBeanVLists;
    }

    /**
     * Returns the cache without reloading, so dots cleared by clicks stay cleared.
     */
    public ArrayList<MenuBean> getAfterClickMenuList() {
        return mMenuBeanVLists;
    }


    @Override
    public void onMenuItemClick(int position) {
        if (mMenuBeanVLists == null || mMenuBeanVLists.size() <= position) {
            return;
        }

        MenuBean menuBean = mMenuBeanVLists.get(position);
        if (null == menuBean || menuBean.isDivider()) {
            return;
        }
        // For temporary users, help and moreService stop here, so no analytics event is sent and
        // the item's own uri is not opened.
        if (!TextUtils.isEmpty(menuBean.getTag())) {
            switch (menuBean.getTag()) {
                case "help":
                case "moreService":
                    // 判断是否为临时账号
                    if (isTemporaryUser()) {
                        // 跳转到补充个人信息页面
                        gotoCompleteUserInfoViewController();
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
        String event = menuBean.getEventName();
        if (!TextUtils.isEmpty(event)) {
            // Names starting with "event_" go to UmengHelper; all other names go to StatUtils.
            if (event.startsWith("event_")) {
                UmengHelper.event(mContext, event);
            } else {
                StatUtils.event(event);
            }
        }
        // Only the cached item changes; the view is not redrawn here.
        if(menuBean.isNeedShowRedDot()){
            menuBean.setNeedShowRedDot(false);
        }
        String uri = menuBean.getUri();
        String iconTag = menuBean.getIcon();
        // The verify item ignores its own uri: a user with no mobile goes to the bind page,
        // otherwise to the change page.
        if(!TextUtils.isEmpty(iconTag) && iconTag.equals("personal_me_verify")) {
            User user = TuyaHomeSdk.getUserInstance().getUser();
            if (TextUtils.isEmpty(user.getMobile())) {
                uri = RouterConstants.getUri("bind_cellphone");
            } else {
                uri = RouterConstants.getUri("bind_cellphone_change");
            }
        }
        // An empty uri means no navigation, even though the analytics event was already sent.
        if (!TextUtils.isEmpty(uri)) {
            UrlRouter.execute(mContext, uri);
        }
    }

    @Override
    public void gotoPersonalInfoActivity() {
            // The stat event below fires only when navigation really happens.
            if (isTemporaryUser()) {
                gotoCompleteUserInfoViewController();
                return;
            }
        UrlRouter.execute(mContext, RouterConstants.getUri("personal_info"));
        StatUtils.event("4ZQYrYdB3lxXsCuPYWpyg");
    }

    @Override
    public void gotoExitActivity() {
        // The service is looked up on each call; if it is absent, nothing happens.
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            loginUserService.gotoLogoutTemporaryUser(mContext);
        }
    }

    @Override
    public boolean isTemporaryUser() {
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            return loginUserService.isTemporaryUser();
        }
        // With no login service, every user counts as non-temporary, so no redirect happens.
        return false;
    }

    /**
     * Info changes, fragment refreshes and menu-update events all reload the full menu.
     */
    public void onEvent(PersonalInfoEventModel event) {
        getMenuList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
    }

    public void onEvent(FragmentRefreshModel model) {
        getMenuList();
    }

    public void onEvent(PersonalUpdateMenuListEventModel personalUpdateMenuListEventModel) {
        getMenuList();
    }

    /**
     * Only asks the model to recompute dots; the view changes only if the model later posts to the
     * handler.
     */
    public void onEvent(PersonalRefreshRedDotModel model) {
        mModel.updateRedDot();
    }

    @Override
    public void refreshRedDot() {
        mModel.updateRedDot();
    }

    private void gotoCompleteUserInfoViewController(){
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if(loginUserService != null){
            loginUserService.gotoCompleteUserInfoViewController(mContext);
        }
    }
}

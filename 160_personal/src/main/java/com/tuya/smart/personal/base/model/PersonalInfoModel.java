/*
 * Builds the account-settings menu rows and reports account results to the handler given to the
 * constructor. The constructor starts a user-info refresh and a time zone list request. Their
 * results go back through resultSuccess or resultError with the int codes below, and the fetched
 * list is kept in a field that the time zone rows later search. getMenuList chooses between a
 * layout driven by a local JSON config and a fixed default layout, and MenuUtils turns either into
 * MenuBean rows. Nickname, mobile and email are read from the SDK's current user on every call.
 * onDestroy releases the two business objects.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.message.base.business.PersonalBusiness;
import com.tuya.smart.personal.base.business.TimeZoneBusiness;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.utils.PersonalMenuBean;
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoModel extends BaseModel implements IPersonalInfoModel {

    /**
     * Created in the constructor and released in onDestroy; no other method here uses it.
     */
    private PersonalBusiness mpersonalBusiness;
    private TimeZoneBusiness mTimeZoneBusiness;

    /**
     * Result codes passed to resultSuccess/resultError so the handler can tell which request
     * finished.
     */
    public static final int RENAME_NICKNAME_ERROR = 1;
    public static final int RENAME_NICKNAME_SUCCESS = 2;
    public static final int GET_USER_INFO_FAILED = 5;
    public static final int GET_USER_INFO_SUCC = 6;
    public static final int GET_TIMEZONE_SUCC = 7;
    public static final int GET_TIMEZONE_FAILED = 8;

    //config
    public static final String MENU_TAG_TYPE_TIMEZONE = "timeZone";
    /**
     * The values of the timeZone, unit, nick and security tags equal the config type strings
     * handled in getConfigMenuBeans, so rows built either way carry the same tags.
     */
    public static final String MENU_TAG_TYPE_TEMPERATURE_UNIT = "unit";
    public static final String MENU_TAG_CHANGE_PASSWORD = "change_password";
    public static final String MENU_TAG_GESTURE_PASSWORD = "gesture_password";
    public static final String MENU_TAG_CHANGE_GESTURE = "change_gesture";
    public static final String MENU_TAG_OPERATE_GESTURE = "operate_gesture";
    public static final String MENU_TAG_TYPE_NICK_NAME = "nick";
    public static final String MENU_TAG_BIND_PHONE = "bind_phone";
    public static final String MENU_TAG_TYPE_ACCOUNT_AND_SAFETY = "security";
    public static final String MENU_TAG_TERMINATE_ACCOUNT = "terminate_account";


    /**
     * Starts empty, so time zone rows show the "not set" text until GET_TIMEZONE_SUCC arrives; a
     * successful fetch replaces the list rather than appending to it.
     */
    private List<TimezoneeBean> list = new ArrayList<>();

    public PersonalInfoModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mpersonalBusiness = new PersonalBusiness();
        mTimeZoneBusiness = new TimeZoneBusiness();
        updateUserInfo();
        mTimeZoneBusiness.requestTimeZone(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String msg) {
                resultError(GET_TIMEZONE_FAILED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String msg) {
                // A null result is replaced with an empty list, so the loops in placeAndCelsius
                // and accountAndPlace never iterate over null.
                list = timeZoneBeans != null ? timeZoneBeans : new ArrayList<TimezoneeBean>();
                // Carries no payload; the fetched entries are only reachable through the menu
                // builders that search the list.
                resultSuccess(GET_TIMEZONE_SUCC, null);
            }
        });

    }

    @Override
    public void onDestroy() {
        mpersonalBusiness.onDestroy();
        mTimeZoneBusiness.onDestroy();
    }

    @Override
    public String getNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null)
            return "";

        return user.getNickName();
    }

    @Override
    public String getMobile() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null)
            return user.getMobile();

        return "";
    }

    @Override
    public void reNickName(final String nickName) {
        // On success the requested nickname is sent as the payload, so the receiver can show it
        // without re-reading the user.
        TuyaHomeSdk.getUserInstance().reRickName(nickName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(RENAME_NICKNAME_SUCCESS,nickName);
            }

            @Override
            public void onError(String code, String error) {
                resultError(RENAME_NICKNAME_ERROR, code, error);
            }
        });
    }



    /**
     * Picks one of three rows. If the username equals the mobile or the email, it shows the
     * username as an account row. If there is no mobile, it shows a bind-phone row marked as never
     * bound. Otherwise it shows the mobile with a change-number target. It returns null when there
     * is no current user.
     */
    private IMenuBean addPhoneMenu() {
        IMenuBean iMenuBean = null;
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            String mobile = getMobile();
            String email = getEmail();
            if (user.getUsername().equals(mobile) || user.getUsername().equals(email)) {
                iMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.personal_devices_user_account),
                        user.getUsername(), "0", "");
            } else if (TextUtils.isEmpty(mobile)) {
                iMenuBean = new IMenuBean(R.string.phone_number,
                        TuyaSdk.getApplication().getString(R.string.never_bind), "", MENU_TAG_BIND_PHONE);

            } else {
                iMenuBean = new IMenuBean(R.string.phone_number, mobile, "syteNo://bind_cellphone_change", MENU_TAG_BIND_PHONE);
            }

            // Set after the branch so that all three row kinds get the same content description.
            iMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        }

        return iMenuBean;
    }

    @Override
    public String getEmail() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null)
            return user.getEmail();

        return "";
    }

    /**
     * With no TangramApiService, or with the use_local_json flag absent, the JSON layout is
     * preferred; the default layout is used when the flag is false or the file yields null.
     */
    public List<MenuBean> getMenuList() {
        TangramApiService service = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        boolean isUseJson = true;
        if (service != null) {
            isUseJson = service.path("personalcenter:config").valueBoolean("use_local_json", true);
        }


        // The file is read even when isUseJson is false; the result is simply ignored in that
        // case.
        ArrayList<PersonalMenuBean> personalMenuBeans = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "account");
        if (isUseJson && personalMenuBeans != null) {
            return getConfigMenuBeans(personalMenuBeans);
        }
        return getDefaultMenuBeans();
    }

    /**
     * Three fixed groups: a 16-sized spacer with avatar and nickname, account and security, then
     * temperature unit with time zone.
     */
    private List<MenuBean> getDefaultMenuBeans() {
        List<List<IMenuBean>> menus = new ArrayList<>();
        menus.add(headAndNickName());
        menus.add(accountAndSafety());
        menus.add(placeAndCelsius());
        return MenuUtils.IPersonalMenuBeansChangeToMenuBeans(menus, null);
    }

    /**
     * Each config entry with a non-empty type becomes at most one group, in file order, and null
     * or typeless entries are skipped. Known types map to built-in rows. "empty" becomes a spacer,
     * and any other type becomes a single row built from the entry's own title, icon and url.
     */
    private ArrayList<MenuBean> getConfigMenuBeans(List<PersonalMenuBean> personalMenuBeans) {

        List<List<IMenuBean>> menuBeans = new ArrayList<>();
        int bindPos = -1;
        int emptyBindIndex = -1;
        if (personalMenuBeans != null && personalMenuBeans.size() > 0) {
            for (int i = 0; i < personalMenuBeans.size(); i++) {
                PersonalMenuBean personalMenuBean = personalMenuBeans.get(i);
                if (personalMenuBean == null || TextUtils.isEmpty(personalMenuBean.getType()))
                    continue;

                switch (personalMenuBean.getType()) {

                    case "avatar":
                        List<IMenuBean> headMenus = getHeadMenu();
                        if (headMenus != null && headMenus.size() > 0) {
                            menuBeans.add(headMenus);
                        }
                        break;
                    case "nick":
                        List<IMenuBean> nameAndPhoneMenus = nickNameAndPhone();
                        if (nameAndPhoneMenus != null && nameAndPhoneMenus.size() > 0) {
                            menuBeans.add(nameAndPhoneMenus);
                        }
                        break;
                    case "security":
                        List<IMenuBean> safetyMenus = accountAndSafety();
                        if (safetyMenus != null && safetyMenus.size() > 0) {
                            menuBeans.add(safetyMenus);
                        }
                        break;
                    case "unit":
                        List<IMenuBean> celsiusMenus = accountAndCelsius();
                        if (celsiusMenus != null && celsiusMenus.size() > 0) {
                            menuBeans.add(celsiusMenus);
                        }
                        break;
                    case "timeZone":
                        List<IMenuBean> placeMenus = accountAndPlace();
                        // accountAndPlace always returns a one-row list, so a timeZone entry
                        // always adds a group.
                        if (placeMenus != null) {
                            menuBeans.add(placeMenus);
                        }
                        break;
                    case "empty":
                        // A spacer may be dropped here when none of the types it is bound to
                        // produces rows.
                        List<IMenuBean> emptyMenus = getEmptyMenuBean(personalMenuBean, personalMenuBeans);
                        if (emptyMenus != null) {
                            menuBeans.add(emptyMenus);
                        }
                        break;
                    default:
                        List<IMenuBean> defaultMenus = new ArrayList<>();
                        IMenuBean iMenuBean = convertToMenuBean(personalMenuBean);
                        if (iMenuBean != null) {
                            defaultMenus.add(convertToMenuBean(personalMenuBean));
                            menuBeans.add(defaultMenus);
                        }
                        break;
                }
            }
        }

        return (ArrayList<MenuBean>) MenuUtils.IMenuBeansChangeToMenuBeans(menuBeans, null);
    }

    /**
     * Returns a one-spacer group, or null to suppress it. If the entry lists bindTypes, the whole
     * config list is scanned, including entries before this one, and the spacer survives only if
     * some entry whose type is in bindTypes yields at least one row. Example: bindTypes ["avatar"]
     * with an avatar entry present gives getHeadMenu's one row, so index becomes non-negative and
     * the spacer is kept. With no bindTypes the spacer is always kept.
     */
    private List<IMenuBean> getEmptyMenuBean(PersonalMenuBean personalMenuBean, List<PersonalMenuBean> personalMenuBeans) {
        String[] bindTypes = personalMenuBean.getBindTypes();
        if (bindTypes != null && bindTypes.length > 0) {
            int index = -1;
            for (int i = 0; i < personalMenuBeans.size(); i++) {
                PersonalMenuBean otherMenuBean = personalMenuBeans.get(i);
                if (otherMenuBean == null)
                    continue;

                for (int j = 0; j < bindTypes.length; j++) {
                    if (bindTypes[j].equals(otherMenuBean.getType())) {
                        List<IMenuBean> bindMenuBeans = getMenuBeansByType(otherMenuBean);
                        if (bindMenuBeans != null && bindMenuBeans.size() > 0) {
                            // The break leaves only the inner loop, so index ends at the last
                            // matching entry; only whether it is still -1 matters.
                            index = i;
                            break;
                        }
                    }
                }

            }
            if (index == -1) {
                return null;
            }
        }

        List<IMenuBean> emptyMenus = new ArrayList<>();
        IMenuBean menuBean = new IMenuBean();
        menuBean.setTag("empty");
        // The entry's configured height is passed through setTitleSize, the same setter the
        // default layout's spacer uses with 16.
        menuBean.setTitleSize(personalMenuBean.getHeight());
        emptyMenus.add(menuBean);
        return emptyMenus;
    }

    /**
     * Mirrors the switch in getConfigMenuBeans but never adds groups. An "empty" type yields an
     * empty list, so a spacer bound to another spacer does not count as a match.
     */
    private List<IMenuBean> getMenuBeansByType(PersonalMenuBean personalMenuBean) {
        List<IMenuBean> defaultMenuBeans = new ArrayList<>();
        if (personalMenuBean == null || TextUtils.isEmpty(personalMenuBean.getType()))
            return defaultMenuBeans;
        switch (personalMenuBean.getType()) {
            case "avatar":
                defaultMenuBeans = getHeadMenu();
                break;
            case "nick":
                defaultMenuBeans = nickNameAndPhone();
                break;
            case "security":
                defaultMenuBeans = accountAndSafety();
                break;
            case "unit":
                defaultMenuBeans = accountAndCelsius();
                break;
            case "timeZone":
                defaultMenuBeans = accountAndPlace();
                break;
            case "empty":
                break;
            default:
                IMenuBean iMenuBean = convertToMenuBean(personalMenuBean);
                if (iMenuBean != null) {
                    defaultMenuBeans.add(convertToMenuBean(personalMenuBean));
                }
                break;
        }
        return defaultMenuBeans;
    }

    /**
     * Returns null when the entry has no title, even if an icon was found. A null entry returns a
     * blank IMenuBean rather than null.
     */
    private IMenuBean convertToMenuBean(PersonalMenuBean personalMenuBean) {
        IMenuBean menuBean = new IMenuBean();
        if (personalMenuBean != null) {
            try {
                // The config icon is a drawable resource name looked up at run time. getIdentifier
                // returns 0 when no such drawable exists, and in that case the icon is left unset.
                int resId = mContext.getResources().getIdentifier(personalMenuBean.getIcon(), "drawable", mContext.getPackageName());
                if (resId != 0) {
                    menuBean.setIconResId(resId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(personalMenuBean.getTitle())) {
                return null;
            }
            menuBean.setTitle(personalMenuBean.getTitle());
            if (!TextUtils.isEmpty(personalMenuBean.getUrl())) {
                // The config url is routed through RouterConstants.getUri before it becomes the
                // row's target; without a url the row has no target.
                menuBean.setTarget(RouterConstants.getUri(personalMenuBean.getUrl()));
            }
            menuBean.setTag(personalMenuBean.getType());
        }
        return menuBean;
    }

    private ArrayList<IMenuBean> accountAndSafety() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        // The fixed tag "security" lets clicks on this row be matched by
        // MENU_TAG_TYPE_ACCOUNT_AND_SAFETY.
        IMenuBean accountBean = new IMenuBean(MicroContext.getApplication().getString(R.string.account_security), "", "1", "account_and_safety");
        accountBean.setTag(MENU_TAG_TYPE_ACCOUNT_AND_SAFETY);
        accountBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        menuBean.add(accountBean);
        return menuBean;
    }

    /**
     * The temperature row comes first, then the time zone row. The time zone text is the display
     * of the first list entry whose id equals the user's timezoneId.
     */
    private ArrayList<IMenuBean> placeAndCelsius() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        String timeZoneId = "";
        if (TuyaHomeSdk.getUserInstance().getUser() != null)
            timeZoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        IMenuBean temperatureMenuBean = new IMenuBean(R.string.temperature_unit, TemperatureUtils.getTempUnitSign(), "", MENU_TAG_TYPE_TEMPERATURE_UNIT);
        temperatureMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        menuBean.add(temperatureMenuBean);

        String time = "";
        for (TimezoneeBean bean : list) {
            if (bean.getTimezoneId().equals(timeZoneId)) {
                time = bean.getDisplay();
                break;
            }

        }
        IMenuBean timezoneMenuBean;
        // An empty display covers three cases: no matching entry, no user, and the list not yet
        // loaded. All of them show the "not set" string instead.
        if (TextUtils.isEmpty(time)) {
            timezoneMenuBean = new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", MENU_TAG_TYPE_TIMEZONE);
            timezoneMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        } else {
            timezoneMenuBean = new IMenuBean(R.string.ty_personalcenter_time_zone, time, "", MENU_TAG_TYPE_TIMEZONE);
            timezoneMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        }
        menuBean.add(timezoneMenuBean);
        return menuBean;
    }

    /**
     * Builds the same time zone row as the second half of placeAndCelsius, for configs that list
     * the time zone as its own group.
     */
    private ArrayList<IMenuBean> accountAndPlace() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        String timeZoneId = "";
        if (TuyaHomeSdk.getUserInstance().getUser() != null)
            timeZoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();


        String time = "";
        for (TimezoneeBean bean : list) {
            if (bean.getTimezoneId().equals(timeZoneId)) {
                time = bean.getDisplay();
                break;
            }

        }
        IMenuBean timezoneMenuBean;
        if (TextUtils.isEmpty(time)) {
            timezoneMenuBean = new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", MENU_TAG_TYPE_TIMEZONE);
            timezoneMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        } else {
            timezoneMenuBean = new IMenuBean(R.string.ty_personalcenter_time_zone, time, "", MENU_TAG_TYPE_TIMEZONE);
            timezoneMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        }
        menuBean.add(timezoneMenuBean);
        return menuBean;
    }


    private ArrayList<IMenuBean> accountAndCelsius() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        // The unit sign is read when the row is built, so a changed unit appears only after the
        // menu is rebuilt.
        IMenuBean temperatureMenuBean = new IMenuBean(R.string.temperature_unit, TemperatureUtils.getTempUnitSign(), "", MENU_TAG_TYPE_TEMPERATURE_UNIT);
        temperatureMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        menuBean.add(temperatureMenuBean);
        return menuBean;
    }


    /**
     * Builds only the nickname row. An empty or missing nickname is replaced by the prompt to set
     * one.
     */
    private ArrayList<IMenuBean> nickNameAndPhone() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        String nicName = getNickName();
        if (TextUtils.isEmpty(nicName)) {
            nicName = mContext.getString(R.string.click_set_neekname);
        }
        IMenuBean nickname = new IMenuBean(R.string.ty_add_share_nickname, nicName, "", MENU_TAG_TYPE_NICK_NAME);
        nickname.setItemContentDesc(mContext.getString(R.string.auto_test_center_nickname));
        menuBean.add(nickname);
        return menuBean;
    }

    /**
     * Used only by the default layout. It combines a spacer, the avatar row and the nickname row
     * into one group, where the JSON layout gives them separate entries.
     */
    private ArrayList<IMenuBean> headAndNickName() {
        ArrayList<IMenuBean> menuBeans = new ArrayList<>();
        IMenuBean emptyMenu = new IMenuBean();
        emptyMenu.setTag("empty");
        emptyMenu.setTitleSize(16);
        menuBeans.add(emptyMenu);
        IMenuBean headMenu = new IMenuBean();
        headMenu.setClick("avatar");
        headMenu.setTag("avatar");
        headMenu.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_user_info));
        menuBeans.add(headMenu);
        String nicName = getNickName();
        if (TextUtils.isEmpty(nicName)) {
            nicName = mContext.getString(R.string.click_set_neekname);
        }
        IMenuBean nickname = new IMenuBean(R.string.ty_add_share_nickname, nicName, "", MENU_TAG_TYPE_NICK_NAME);
        nickname.setItemContentDesc(mContext.getString(R.string.auto_test_center_nickname));
        menuBeans.add(nickname);
        return menuBeans;
    }

    /**
     * Static and built from the application context, so it needs no model instance.
     * getConfigMenuBeans and getMenuBeansByType use it for the avatar type.
     */
    public static List<IMenuBean> getHeadMenu() {
        List<IMenuBean> list = new ArrayList<>();
        IMenuBean headMenu = new IMenuBean();
        headMenu.setClick("avatar");
        headMenu.setTag("avatar");
        headMenu.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_user_info));
        list.add(headMenu);
        return list;
    }

    /**
     * Failures are silently dropped. Success sends GET_USER_INFO_SUCC without a payload, so the
     * receiver has to re-read user fields through getNickName and the other getters.
     */
    public void updateUserInfo() {
        TuyaHomeSdk.getUserInstance().updateUserInfo(new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
                resultSuccess(GET_USER_INFO_SUCC, null);
            }
        });
    }
}

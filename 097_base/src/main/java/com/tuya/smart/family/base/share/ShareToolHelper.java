/*
 * Builds the list of share channels for an invitation and carries out the channel the user picks.
 * getShareTypeItems decides which ShareItemBean entries to offer, using showTencentShare, whether
 * the share service reports its app installed, the isReInviteUsers flag and whether the brand's
 * email package exists. launchSharePlatform then takes the chosen ShareType and the invitation
 * text and hands the text to SMS, the clipboard, a system chooser or the AbsChinaShareService.
 * Every method is static and reaches app-wide state through MicroContext.getApplication().
 */
package com.tuya.smart.family.base.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.family.base.R;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.bean.ShareItemBean;
import com.tuya.smart.family.base.constant.ShareType;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.share.api.AbsChinaShareService;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

public class ShareToolHelper {

    private static final String TAG = "ShareToolHelper";

    public static final String FLAVOR_INTERNATIONAL = "international";
    /**
     * Each array pairs a package name at index 0, used by emailPackage and checkApkExist, with a
     * compose activity class at index 1, used by doShareBySystemDefault for an explicit email
     * intent.
     */
    private static final String[] MIUI_PHONE
            = {
            "com.android.email", "com.kingsoft.mail.compose.ComposeActivity"
    };
    private static final String[] SAMSUNG_PHONE = {
            "com.samsung.android.email.provider",
            "com.samsung.android.email.composer.activity.MessageCompose"
    };
    private static final String[] NARMAL_PHONE = {
            "com.android.email",
            "com.android.email.activity.MessageCompose"
    };
    /**
     * 初始化微信分享
     */
    public static void initTencentShareComponent(){
        // Skips setup when showTencentShare is false, such as when there is no wxAppKey string
        // resource, when TuyaSdk reports a foreign account, or when the region is international.
        if (!showTencentShare()) {
            return;
        }
        // If no service implements AbsChinaShareService, the lookup result is null and nothing is
        // initialized.
        AbsChinaShareService statService = (AbsChinaShareService) MicroContext.getServiceManager().findServiceByInterface(AbsChinaShareService.class.getName());
        if (statService != null) {
            statService.wxShareInit(MicroContext.getApplication(), getWxAppId(), true);
        }
    }

    /**
     * Opens an SMS composer with the text prefilled through the sms_body extra; if no app handles
     * smsto:, the ActivityNotFoundException is swallowed and nothing happens.
     */
    private static void shareBySms(Context context, String content){
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private static void doShareByCopy(String inviteMsg){
        // Copies the text as plain clip data with no label and then confirms with a toast.
        ClipboardManager clipboardManager = (ClipboardManager) MicroContext.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null,inviteMsg);
        clipboardManager.setPrimaryClip(mClipData);
        ToastUtil.showToast(MicroContext.getApplication(), R.string.ty_copied);
    }

    /**
     * With useEmail true the intent names the brand's email compose activity; with false it stays
     * open, so the chooser lists every text/plain target.
     */
    private static void doShareBySystemDefault(Context context, String inviteMsg, boolean useEmail){
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_TEXT, inviteMsg);
        intent.setType("text/plain");
        if (useEmail) {
            try{
                // The brand is lowercased with Locale.ROOT so the substring match does not depend
                // on the device locale; any brand not matched falls back to NARMAL_PHONE.
                String deviceBrand= android.os.Build.BRAND.toLowerCase(Locale.ROOT);
                if( deviceBrand.contains("samsung")){
                    intent.setClassName(SAMSUNG_PHONE[0], SAMSUNG_PHONE[1]);
                }else if(deviceBrand.contains("xiaomi")){
                    intent.setClassName(MIUI_PHONE[0], MIUI_PHONE[1]);
                }else{
                    intent.setClassName(NARMAL_PHONE[0], NARMAL_PHONE[1]);
                }
            }catch (Exception e){
            }
        }
        // Wrapped in a chooser with an empty title. The email entry is offered only when
        // emailPackage's package is installed, and the explicit class relies on that.
        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * 获取微信APPID
     */
    public static String getWxAppId() {
        String wxAppId = null;
        // The resource is found by name at runtime; a build without a wxAppKey string gets id 0,
        // so this returns null, and showTencentShare treats that as unavailable.
        int wxAppResId = MicroContext.getApplication().getResources().getIdentifier("wxAppKey", "string", MicroContext.getApplication().getPackageName());
        if (wxAppResId > 0) {
            wxAppId = MicroContext.getApplication().getString(wxAppResId);
        }
        return wxAppId;
    }

    /**
     * 获取QQAPPID
     */
    public static String getQqAppId() {
        String qqAppId = null;
        // Same lookup as getWxAppId but for a qqAppKey string, with null when the resource is
        // absent.
        int qqAppResId = MicroContext.getApplication().getResources().getIdentifier("qqAppKey", "string", MicroContext.getApplication().getPackageName());
        if (qqAppResId > 0) {
            qqAppId = MicroContext.getApplication().getString(qqAppResId);
        }
        return qqAppId;
    }

    public static ArrayList<ShareItemBean> getShareTypeItems(boolean isReInviteUsers){
        // Order sets the row order: wx, app account, SMS, email, copy, more.
        ArrayList<ShareItemBean> items = new ArrayList<>(8);
        if (showTencentShare()) {
            L.d(TAG, "Inner country sharing>>>>>>>>>>>>>>>>>>>");
            // 微信
            AbsChinaShareService shareService = (AbsChinaShareService) MicroContext.getServiceManager().findServiceByInterface(AbsChinaShareService.class.getName());
            // The wx entry needs both a registered service and an installed app, as reported by
            // the service.
            if (shareService != null && shareService.isWxInstalled()) {
                items.add(new ShareItemBean(R.string.ty_login_wechat, R.drawable.ic_family_share_wechat, ShareType.TYPE_WX));
            }
        }

        // Re-invites leave out the in-app account option.
        if(!isReInviteUsers) {
            items.add(new ShareItemBean(R.string.family_share_app_account, R.mipmap.ic_launcher, ShareType.TYPE_APP));
        }
        // 短信
        items.add(new ShareItemBean(R.string.ty_sms, R.drawable.ic_family_share_sms, ShareType.TYPE_SMS));
        // 邮箱
        if (checkApkExist(emailPackage())) {
            items.add(new ShareItemBean(R.string.login_email, R.drawable.ic_family_share_email, ShareType.TYPE_EMAIL));
        }

        // Copy and more always come last and are theme-tinted. Example: showTencentShare false, a
        // first invite and no email package give app account, SMS, copy, more.
        ShareItemBean copyItem = new ShareItemBean(R.string.ty_copy, R.drawable.ic_family_share_copy, ShareType.TYPE_COPY);
        copyItem.setFollowByTheme(true);
        ShareItemBean moreItem = new ShareItemBean(R.string.action_more, R.drawable.ic_family_share_more, ShareType.TYPE_MORE);
        moreItem.setFollowByTheme(true);
        // 复制链接
        items.add(copyItem);
        // 更多
        items.add(moreItem);

        return items;
    }

    public static void launchSharePlatform(Activity context, ShareType selectType, InviteMessageBean messageBean){
        if (selectType == null) {
            return;
        }
        // messageBean must be non-null; only selectType is checked.
        String shareContent = messageBean.getInvitationMsgContent();
        // TYPE_APP and any other unlisted type reach default and do nothing here.
        switch (selectType) {
            case TYPE_QQ:
                shareByQQ(context, shareContent);
                break;
            case TYPE_WX:
                shareByWeChat(shareContent);
                break;
            case TYPE_SMS:
                shareBySms(context, shareContent);
                break;
            case TYPE_COPY:
                doShareByCopy(shareContent);
                break;
            case TYPE_EMAIL:
                // Email uses the explicit compose activity, while more opens the general chooser.
                doShareBySystemDefault(context, shareContent, true);
                break;
            case TYPE_MORE:
                doShareBySystemDefault(context, shareContent, false);
                break;
            default:
                break;
        }
    }

    private static void shareByQQ(Activity context, String shareContent ){
    }

    /**
     * 系统机制分享文本通用逻辑
     *
     * @return 无法创建选择器时返回假
     */
    private static boolean shareText(Activity context, String shareContent) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        sendIntent.setType("text/plain");
        try {
            sendIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            Intent chooserIntent = Intent.createChooser(sendIntent, context.getResources().getString(R.string.family_share_invite_title));
            if (chooserIntent == null) {
                return false;
            }
            context.startActivity(chooserIntent);
            return true;
        } catch (Exception e) {
            context.startActivity(sendIntent);
            return true;
        }
    }

    private static void shareByWeChat(String shareContent){
        AbsChinaShareService shareService = (AbsChinaShareService) MicroContext.getServiceManager().findServiceByInterface(AbsChinaShareService.class.getName());
        // With no service registered the share request is silently dropped.
        if (shareService != null) {
            shareService.shareTextByWx(shareContent);
        }
    }

    /**
     * 是否为分享家庭成员
     */
    public static boolean isShareMember(MemberBean memberBean) {
        // A member counts as shared when its invitation id is positive; a null member or an id of
        // 0 or less gives false.
        if (memberBean != null && memberBean.getInvitationId() > 0) {
            return true;
        }
        return false;
    }

    private static String getRegion() {
        String region = "";
        try {
            // Reads the region key from the app's manifest meta-data. The empty string is kept
            // only when the package lookup fails; a missing key gives null, which the equals call
            // in showTencentShare tolerates.
            ApplicationInfo appInfo = MicroContext.getApplication().getPackageManager()
                    .getApplicationInfo(MicroContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            region = appInfo.metaData.getString("region");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return region;
    }

    public static boolean showTencentShare(){
        // All three must hold to show these channels: a non-empty wx app id, an account that
        // TuyaSdk does not flag as foreign, and a region other than international.
        if (TextUtils.isEmpty(getWxAppId())
                || TuyaSdk.isForeginAccount()
                || FLAVOR_INTERNATIONAL.equals(getRegion())
        ){
            return false;
        }else{
            return true;
        }
    }

    private static boolean checkApkExist(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only the success of the lookup is tested; NameNotFoundException means the package
            // counts as absent.
            MicroContext.getApplication().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    private static String emailPackage(){
        // Picks only the package half of the brand's pair, matched the same way as in
        // doShareBySystemDefault, so the email check and the explicit intent target the same app.
        String deviceBrand= Build.BRAND.toLowerCase(Locale.ROOT);
        if( deviceBrand.contains("samsung")) {
            return SAMSUNG_PHONE[0];
        } else if(deviceBrand.contains("xiaomi")) {
            return MIUI_PHONE[0];
        }else{
            return NARMAL_PHONE[0];
        }
    }
}

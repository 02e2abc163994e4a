/*
 * Shows a parsed push to the user. parseMessage looks up the IPushSpec registered for the bean's
 * message type and lets it build a CommonMeta on the calling thread. It then posts dispatch to the
 * main looper. dispatch picks the presentation from the spec's display type. That can be an in-app
 * pop window or dialog activity when an activity is in front, a system notification otherwise, or
 * an action or browser page.
 */
package com.tuya.smart.pushcenter.parser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.tuya.smart.pushcenter.register.PCenterRegister;
import com.tuya.smart.pushcenter.spec.IPushSpec;
import com.tuya.smart.pushcenter.view.ActionNotification;
import com.tuya.smart.pushcenter.view.BrowserNotification;
import com.tuya.smart.pushcenter.view.NotificationHelper;
import com.tuya.smart.pushcenter.view.PCenterPopWindow;
import com.tuya.smart.pushcenter.view.PopDialogActivity;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 根据 PushCenterBean 解析出 CommonMeta，并展示消息
 */

public class Parse {

    private static final String TAG = "Push-Parse";

    /**
     * Holder-class singleton: the instance is created once, during class initialization on the
     * first call.
     */
    public static Parse getInstance() {
        return SingletonHolder.mParse;
    }

    private static class SingletonHolder {
        private static final Parse mParse = new Parse();
    }

    public void parseMessage(Object object) {
        L.i(TAG, "parseMessage");
        // 解析 通知类
        if (object instanceof PushCenterBean) {
            final String messageType = ((PushCenterBean) object).getMessageType();
            final IPushSpec pushSpec = PCenterRegister.getInstance().getRegister(messageType);
            final CommonMeta commonMeta = pushSpec.parser(object, pushSpec);
            // Display work touches views and activities, so it runs on the main thread; an
            // exception there is logged instead of reaching the looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // setContext and setDisplayType are called on the main thread when the
                        // Runnable runs, not when the message was parsed.
                        dispatch(pushSpec.setContext(), pushSpec.setDisplayType(), commonMeta);
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 展示消息内容
     */
    public static void dispatch(Context context, int displaytype, CommonMeta meta) {
        L.i(TAG, "dispatch:" + displaytype);
        // A spec that cannot build meta for this message ends here, with nothing shown.
        if (meta == null) {
            L.e(TAG, "commonMeta == null ，parse by registered");
            return;
        }

        switch (displaytype) {
            case DisplayType.TYPE_NOTIFICATION://通知栏
                L.d(TAG, "show notification: " + (null != Constant.getForeActivity() ? "onApp" : "backend"));
                // A foreground activity means the app is in front, so the message is shown inside
                // it; otherwise it becomes a system notification.
                if (null != Constant.getForeActivity()) {
                    // Inflated for every in-app case but used only by the pop-window branch.
                    View targetView = LayoutInflater.from(Constant.getForeActivity()).inflate(R.layout.pushcenter_pop_top,
                            null);
                    L.d(TAG, "foreActivity=" + Constant.getForeActivity().getLocalClassName());
                    // 在这些 dialog 风格的 Activity 中改用 PopDialogActivity 展示，不弹 PopWindow
                    List<String> noToastActivity = new ArrayList<>();
                    noToastActivity.add("MatrixSceneExecuteActivity");
                    noToastActivity.add("SceneZigbeeValidateActivity");
                    noToastActivity.add("DeviceGatewayChooseActivity");
                    noToastActivity.add("UserTipsActivity");
                    noToastActivity.add("ChatActivity");

                    boolean noToast = false;
                    for (int i = 0; i < noToastActivity.size(); i++) {
                        // Substring match on the local class name with no break, so any match
                        // selects the dialog activity; for example, a name ending in ChatActivity
                        // does.
                        if (Constant.getForeActivity().getLocalClassName().contains(noToastActivity.get(i))) {
                            noToast = true;
                        }

                    }

                    if (noToast) {
                        Intent intent = new Intent(Constant.getForeActivity(), PopDialogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title",meta.getTitle());
                        bundle.putString("content", meta.getContent());
                        // Media travels in the bundle as a Serializable extra.
                        bundle.putSerializable("media", meta.getPlayMedia());
                        intent.putExtra("bundle", bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtils.startActivity(Constant.getForeActivity(), intent, -1, false);
                    } else {

                        PCenterPopWindow popWindow = new PCenterPopWindow(targetView, Constant.getForeActivity(), meta);
                        // Shown only if not already showing; failures from show are logged rather
                        // than thrown out of the posted Runnable.
                        if (!popWindow.isShowing()) {
                            L.d(TAG, "show notification");
                            try {
                                popWindow.show();
                            } catch (Exception e) {
                                L.e(TAG, e.getMessage());
                            }
                        }
                    }
                } else {
                    Random random = new Random();
                    // Random id from 0 to 9999, so separate pushes usually get different
                    // notification ids.
                    int notify_id = random.nextInt(10000);
                    NotificationHelper notificationHelper = new NotificationHelper(context);
                    notificationHelper.notify(notify_id, meta);
                }
                break;
            // Always a system notification, whatever activity is in front.
            case DisplayType.TYPE_NOTIFICATION_ONLY:// 只显示通知栏
                Random r = new Random();
                int notifyId = r.nextInt(10000);
                NotificationHelper helper = new NotificationHelper(context);
                helper.notify(notifyId, meta);
                break;
            case DisplayType.TYPE_INAPP://弹窗
                // In-app pop window in the foreground activity, shown only if not already showing.
                View popView = LayoutInflater.from(Constant.getForeActivity()).inflate(R.layout.pushcenter_pop_top, null);
                PCenterPopWindow popWindow2 = new PCenterPopWindow(popView, Constant.getForeActivity(), meta);
                if (!popWindow2.isShowing()) {
                    L.d(TAG, "show pop");
                    try {
                        popWindow2.show();
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                }
                break;
            case DisplayType.TYPE_ACTION:
                L.d(TAG, "show action");
                // Action and browser types hand the meta and the spec's context to their helpers.
                ActionNotification actionNotification = new ActionNotification();
                actionNotification.gotoActionActivity(context, meta);
                break;
            case DisplayType.TYPE_BROSWER:
                L.d(TAG, "show broswer");
                BrowserNotification browserNotification = new BrowserNotification();
                browserNotification.gotoBrowserActivity(context, meta);
                break;
            // Unknown display types show nothing.
            default:
                break;
        }
    }
}

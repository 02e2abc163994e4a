/*
 * Base push spec that turns an incoming push bean into the CommonMeta used to show a notification.
 * For each of title, content, intent and media, parser takes the value from the given spec when it
 * is non-null, else from the bean. The hooks here all return null, so subclasses override only the
 * ones they want to customise. Display type defaults to 1 and the context to the application.
 */
package com.tuya.smart.pushcenter.spec;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.pushcenter.bean.Media;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.error.PushErrorCodeEnum;
import com.tuya.smart.pushcenter.error.PushExceptionStatHelper;
import com.tuya.smart.pushcenter.meta.CommonMeta;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPushSpec implements IPushSpec {

    private static final String TAG = "PUSH-AbstractPushSpec";

    @Override
    public int setDisplayType() {
        return 1;
    }

    @Override
    public String setMessageTitle() {
        return null;
    }

    @Override
    public String setMessageContent() {
        return null;
    }

    @Override
    public Media setMedia() {
        return null;
    }

    @Override
    public Intent setIntent() {
        return null;
    }

    @Override
    public Context setContext() {
        return MicroContext.getApplication();
    }

    @Override
    public CommonMeta parser(Object obj, IPushSpec spec) {
        CommonMeta commonMeta = new CommonMeta();
        // A non-bean object yields an empty CommonMeta, while a bean with a null spec yields null.
        if (obj instanceof PushCenterBean) {
            if (spec==null) {
                return null;
            }
            // Each hook is called twice, once to test and once to read, so an override returning a
            // changing value is stored with its second result.
            if (spec.setMessageTitle() != null) {
                L.d(TAG, "custom title");
                commonMeta.setTitle(spec.setMessageTitle());
            } else {
                L.d(TAG, "push title");
                commonMeta.setTitle(((PushCenterBean) obj).getTitle());
            }
            if (spec.setMessageContent() != null) {
                L.d(TAG, "custom content");
                commonMeta.setContent(spec.setMessageContent());
            } else {
                L.i(TAG, "push content");
                commonMeta.setContent(((PushCenterBean) obj).getContent());
            }
            if (spec.setIntent() != null) {
                L.d(TAG, "custom intent");
                commonMeta.setIntent(spec.setIntent());
            } else {
                L.d(TAG, "push intent");
                String link = ((PushCenterBean) obj).getLink();
                // Doorbell types route to the camera page even without the action extra.
                boolean cameraPush = "doorbell".equals(((PushCenterBean) obj).getMessageType())
                        || "ac_doorbell".equals(((PushCenterBean) obj).getMessageType());
                // The intent is chosen by priority: a non-empty link first, then the camera route,
                // else the message center. Example: messageType "ac_doorbell" with an empty link
                // gets the camera route.
                if (!TextUtils.isEmpty(link)) {
                    try {
                        // If decoding fails, the undecoded link is still routed and the failure is
                        // reported with the message id.
                        link = URLDecoder.decode(link, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        L.e(TAG, e.getMessage());
                        Map request = new HashMap(1);
                        request.put("msgId", ((PushCenterBean) obj).getMsgId());
                        PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110001.getErrorCode(), e.getMessage(), request);
                    }
                    Intent intent = new Intent("com.tuya.smart.action.router");
                    intent.putExtra("url", link);
                    // Limiting the intent to the app's own package keeps the router action inside
                    // this app.
                    intent.setPackage(MicroContext.getApplication().getPackageName());
                    commonMeta.setIntent(intent);
                } else if (((PushCenterBean) obj).getExtra() != null && "action".equals(((PushCenterBean) obj).getExtra().get("c")) || cameraPush) {
                    Intent cameraIntent = new Intent("com.tuya.smart.action.router");
                    String url = "syteNo://camera_action";
                    cameraIntent.putExtra("url", url);
                    Bundle bundle = new Bundle();
                    bundle.putString("messageType", ((PushCenterBean) obj).getMessageType());
                    bundle.putString("msgId", ((PushCenterBean) obj).getMsgId());
                    bundle.putString("title", ((PushCenterBean) obj).getTitle());
                    bundle.putString("content", ((PushCenterBean) obj).getContent());
                    bundle.putString("timestamp", ((PushCenterBean) obj).getTimestamp());
                    // A doorbell push without an extra map gets a null devId.
                    bundle.putString("devId", ((PushCenterBean) obj).getExtra() != null ? (String) ((PushCenterBean) obj).getExtra().get("devId") : null);
                    cameraIntent.putExtra("params", bundle);
                    cameraIntent.setPackage(MicroContext.getApplication().getPackageName());
                    commonMeta.setIntent(cameraIntent);
                } else {
                    Intent intent = new Intent("com.tuya.smart.action.router");
                    String messageCenter = "syteNo://messageCenter";
                    intent.putExtra("url", messageCenter);
                    intent.setPackage(MicroContext.getApplication().getPackageName());
                    commonMeta.setIntent(intent);
                }
            }
            if (spec.setMedia() != null) {
                L.d(TAG, "custom media");
                commonMeta.setPlayMedia(spec.setMedia());
            } else {
                L.d(TAG, "push media");
                Media media = new Media();
                media.setShake(((PushCenterBean) obj).isShake());
                media.setWakeup(((PushCenterBean) obj).isWakeScreen());
                String soundPath = ((PushCenterBean) obj).getSound();
                media.setSound(soundPath);
                commonMeta.setPlayMedia(media);
            }
            commonMeta.setTs(((PushCenterBean) obj).getTimestamp());
            // The type comes from the spec's message type, not from the bean's messageType.
            commonMeta.setType(spec.setMessageType());
            commonMeta.setMessageId(((PushCenterBean) obj).getMsgId());
        }
        return commonMeta;
    }
}

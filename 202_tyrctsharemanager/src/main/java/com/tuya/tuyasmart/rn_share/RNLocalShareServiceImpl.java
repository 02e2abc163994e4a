/*
 * Turns a panel's share into an Intent for the phone's apps. It builds an e-mail for "email", an
 * SMS for "message", and a plain-text send for "more" or any other type. hasInstalled and share
 * build the same Intent, so a type that reports installed will also resolve when shared. share
 * opens the app for a result under request code 1001, and shown here it calls the callback only
 * when no app resolves.
 */
package com.tuya.tuyasmart.rn_share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tuya.smart.api.MicroContext;
import com.tuya.tuyasmart.rn_share_api.RNLocalShareService;
import com.tuya.tuyasmart.rn_share_api.ShareCallback;
import com.tuya.tuyasmart.rn_share_api.ShareData;

/**
 * Shares through the phone's apps: an e-mail to the recipients, an SMS, or any app that takes text.
 */
public class RNLocalShareServiceImpl extends RNLocalShareService {

    private static final int REQUEST_SHARE = 1001;

    @Override
    public boolean hasInstalled(Activity activity, String type) {
        // Without an activity, the application context is enough to reach the package manager.
        Context context = activity != null ? activity : MicroContext.getApplication();
        // Empty data is enough here, because whether an app resolves depends on the action, the
        // scheme and the type, not on the extras.
        return intent(type, new ShareData()).resolveActivity(context.getPackageManager()) != null;
    }

    @Override
    public void share(Activity activity, String type, ShareData data, ShareCallback callback) {
        Intent intent = intent(type, data);
        // The activity is used without a null check here, so share needs a live activity, unlike
        // hasInstalled.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onError("ENOAPP", "no app takes the share");
            return;
        }
        // Only "more" goes through the system chooser, titled with the share's title; the e-mail
        // and SMS intents open their resolved app directly.
        activity.startActivityForResult("more".equals(type) ? Intent.createChooser(intent, data.title) : intent, REQUEST_SHARE);
    }

    private static Intent intent(String type, ShareData data) {
        Intent intent;
        if ("email".equals(type)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            // Without recipients, the mail app opens with an empty To field.
            if (data.recipients != null) {
                intent.putExtra(Intent.EXTRA_EMAIL, data.recipients.toArray(new String[0]));
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, data.title);
            intent.putExtra(Intent.EXTRA_TEXT, data.message);
        } else if ("message".equals(type)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", data.message);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, data.title);
            intent.putExtra(Intent.EXTRA_TEXT, data.message);
        }
        return intent;
    }
}

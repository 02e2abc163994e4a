/*
 * Routes taps on PushOperatorActivity's operation list. Each item's key becomes a byte code: 0 for
 * "push", 1 for "phone" and 2 for anything else, such as sms. The activity's updateOperateSubTitle
 * uses the same codes. A phone or sms tap first needs a mobile number on the account, and a
 * BindPromptListener dialog asks for one if it is missing. The tap then needs a non-zero remaining
 * count from the activity's loaded times; otherwise the purchase page opens and the activity is
 * told to reload when it resumes.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.PushOperateAdapter;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.utils.ActivityUtils;

public class OperateClickListener implements PushOperateAdapter.OnItemClickListener {
    public final PushOperatorActivity activity;

    public OperateClickListener(PushOperatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(OperateBean bean) {
        // Any key other than "push" or "phone" falls to 2, so an unknown key is handled like sms.
        byte key;
        if (TextUtils.equals("push", bean.getKey()))
            key = 0;
        else if (TextUtils.equals("phone", bean.getKey()))
            key = 1;
        else
            key = 2;

        switch (key) {
            // Only key 0 reaches here; passing false makes the activity hide its service-source
            // text.
            default:
                PushOperatorActivity.updateOperateSubTitle(activity, key, false);
                break;
            case 1:
            case 2:
                // True when the account has no mobile number; the prompt is skipped once the
                // binding page has returned RESULT_OK in this activity.
                boolean hasBind = TextUtils.isEmpty(TuyaHomeSdk.getUserInstance().getUser().getMobile());
                if (hasBind && !PushOperatorActivity.isBindSucceeded(activity)) {
                    // The prompt text depends on whether a call (1) or a message (2) was tapped.
                    String tips = (key == 1 ? activity.getString(R.string.scene_bind_phone_tips) : activity.getString(R.string.scene_bind_note_tips));

                    String usageTips = activity.getResources().getString(R.string.scene_usage_tip);
                    FamilyDialogUtils.showConfirmAndCancelDialog(activity, usageTips, tips, activity.getString(R.string.ty_bind_phone_num_now), activity.getString(R.string.cancel), false, new BindPromptListener(this, bean));
                } else {
                    if (key == 1) {//call phone
                        // The count arrives asynchronously, and the tap is ignored until it has
                        // loaded.
                        if (PushOperatorActivity.getPhoneTimes(activity) == null) {
                            return;
                        }
                        // With no calls left, flag the activity to reload in onResume, open
                        // PhoneBuyActivity carrying the key and the presenter's phone result as
                        // "url", and unselect the item.
                        if (PushOperatorActivity.getPhoneTimes(activity).getRemainingTimes() == 0) {
                            PushOperatorActivity.setPendingReload(activity, true);
                            Intent toPurchase = new Intent(activity, PhoneBuyActivity.class);
                            toPurchase.putExtra("key", key);
                            toPurchase.putExtra("url", PushOperatorActivity.getPresenter(activity).getPhoneResult());
                            ActivityUtils.startActivity(activity, toPurchase, 3, false);
                            bean.setChoose(false);
                        } else {
                            // Calls remain, so the phone item gets its "call to" subtitle.
                            PushOperatorActivity.updateOperateSubTitle(activity, key, true);
                        }
                    } else {//send sms
                        if (PushOperatorActivity.getSmsTimes(activity) == null) {
                            return;
                        }

                        // Same as the phone branch, using the sms count and the presenter's sms
                        // result.
                        if (PushOperatorActivity.getSmsTimes(activity).getRemainingTimes() == 0) {
                            PushOperatorActivity.setPendingReload(activity, true);
                            Intent toPurchase = new Intent(activity, PhoneBuyActivity.class);
                            toPurchase.putExtra("key", key);
                            toPurchase.putExtra("url", PushOperatorActivity.getPresenter(activity).getSmsResult());
                            ActivityUtils.startActivity(activity, toPurchase, 3, false);
                            bean.setChoose(false);
                        } else {
                            PushOperatorActivity.updateOperateSubTitle(activity, key, true);
                        }
                    }
                }

        }

    }
}

/*
 * Gives page scripts, under "phone", a bottom-sheet dialog for a phone number with three choices:
 * dial, copy, or add as a new contact. handlePhoneNumber reads phoneNumber from the msg JSON and
 * shows the dialog on the UI thread. The chosen slot index is matched against MAKE_CALL, COPY and
 * ADD_CONTRACT, so the order of the label array must match those constants. No completion handler
 * is taken, so the script gets no result.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.jscomponent.util.ClipboardUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * 封装phone相关能力，包括：phoneCall
 */
public class PhoneJSComponent extends JSComponent {

    public PhoneJSComponent(HybridContext context) {
        super(context);
    }

    /**
     * h5发起phoneCall，提供拨号、复制及加入联系人选项
     */
    @JavascriptInterface
    public void handlePhoneNumber(Object msg) {
        final JSONObject jsonObject = JSONObject.parseObject(msg.toString());
        final String phoneNumber = jsonObject.getString("phoneNumber");
        // A missing or empty number, or a null context, skips the dialog entirely.
        if (mContext != null && !TextUtils.isEmpty(phoneNumber)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The label order fixes the slot indexes: 0 dial, 1 copy, 2 add contact.
                    // Cancel is a separate button and is reported through onCancelClick, not
                    // through onChoose.
                    FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(), "", "", new String[]{mContext.getString(R.string.ty_make_call), mContext.getString(R.string.ty_copy), mContext.getString(R.string.ty_add_new_contact)}, mContext.getResources().getString(R.string.ty_cancel), new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int slotIndex) {
                            switch (slotIndex) {
                                case MAKE_CALL:
                                    // ACTION_DIAL opens the dialer prefilled with tel:<number>; it
                                    // does not place the call itself.
                                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                                    break;
                                case COPY:
                                    ClipboardUtil.writeToClipboard(mContext, phoneNumber);
                                    break;
                                case ADD_CONTRACT:
                                    Intent intent = new Intent(Intent.ACTION_INSERT);
                                    intent.setType("vnd.android.cursor.dir/person");
                                    intent.setType("vnd.android.cursor.dir/contact");
                                    intent.setType("vnd.android.cursor.dir/raw_contact");
                                    // The number is passed to the contact insert screen in the
                                    // "phone" extra.
                                    intent.putExtra("phone", phoneNumber);
                                    mContext.startActivity(intent);
                                    break;
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Slot indexes reported by the choose dialog. They must stay aligned with the label array
     * order in handlePhoneNumber.
     */
    public static final int MAKE_CALL = 0;
    public static final int COPY = 1;
    public static final int ADD_CONTRACT = 2;


    @Override
    public String getName() {
        return "phone";
    }
}

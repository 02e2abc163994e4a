/*
 * Handles the "user" script call logoff. On the UI thread it shows a delete-confirmation dialog,
 * and on confirm it asks the Tuya Home SDK to cancel the account. The handler is completed once
 * per outcome: with the SDK's error text on failure, and with no value on success or when the user
 * cancels. After a successful cancellation the handler completes first, and then
 * WebContainerHelper logs the container out.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.WebContainerHelper;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class UserJSComponent extends JSComponent {

    public UserJSComponent(HybridContext context) {
        super(context);
    }

    @JavascriptInterface
    public void logoff(Object msg, CompletionHandler<String> handler) {

        // The dialog is built on the UI thread, because WebView calls JavascriptInterface methods
        // on a background thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FamilyDialogUtils.showDeleteConfirmDialog(mContext.getCurrentActivity(),
                        mContext.getString(R.string.second_confirm_terminate_account),
                        mContext.getString(R.string.terminate_account_introductions), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                // Account cancellation runs only after the user confirms in the
                                // dialog.
                                TuyaHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
                                    @SuppressLint("LongLogTag")
                                    @Override
                                    public void onError(String code, String error) {
                                        // Failure completes with the SDK's error message only; the
                                        // error code is not passed to the script.
                                        handler.complete(error);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // The script is answered before logout, so the result is
                                        // sent while the web container is still in place.
                                        handler.complete();
                                        WebContainerHelper.logout(mContext);
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {
                                // Cancelling also completes with no value, so by value alone the
                                // script cannot tell a cancel from a success.
                                handler.complete();
                            }
                        });
            }
        });
    }


    @Override
    public String getName() {
        return "user";
    }
}

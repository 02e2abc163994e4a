/*
 * Exposes JavaScript-callable methods that let a page shown in a nested popup close that popup,
 * send data back, and read the data it was opened with. Each method goes through the shared
 * NestedContextWrap. The pop id it returns is both the fragment tag used to find the dialog and
 * the key under which strings are posted on its simple data bus, so close and post deliver to the
 * same key.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview.plugin;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuya.smart.jsbridge.uikit.nestedwebview.NestedContextWrap;

public class NestedPopPlugin {
    /**
     * Supplies the host activity, the pop id, the data bus and the popup's input data, and every
     * bridge method reads it at call time.
     */
    NestedContextWrap mContextWrap;

    public NestedPopPlugin(NestedContextWrap context) {
        mContextWrap = context;
    }

    @JavascriptInterface
    public void close(final Object arg) {
        final Activity activity = mContextWrap.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // JavascriptInterface methods run on a WebView background thread, so the fragment
            // lookup and dismiss are moved to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fm = activity.getFragmentManager();
                    DialogFragment oldDialogFragment = (DialogFragment) fm.findFragmentByTag(mContextWrap.getPopId());
                    // If no dialog is registered under the pop id, nothing is dismissed and arg is
                    // not posted either.
                    if (oldDialogFragment != null) {
                        oldDialogFragment.dismiss();
                        if (arg != null) {
                            mContextWrap.getSimpleDataBus().postData(mContextWrap.getPopId(), arg.toString());
                        }
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void post(Object data) {
        // Unlike close, post does not need a dialog to be showing; it drops the data only when the
        // activity is gone or finishing.
        if (mContextWrap.getActivity() == null || mContextWrap.getActivity().isFinishing()) {
            return;
        }
        if (data != null) {
            mContextWrap.getSimpleDataBus().postData(mContextWrap.getPopId(), data.toString());
        }
    }

    @JavascriptInterface
    public Object getPopupData(Object data) {
        Response result = new Response();
        result.setSuccess(true);
        result.setData(mContextWrap.getData());
        // Whatever the argument, the reply is the Response converted to a fastjson structure, with
        // success set to true and the wrapped data.
        return JSON.toJSON(result);
    }
}

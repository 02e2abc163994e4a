/*
 * Shows a single-choice AlertDialog from an AlertPickBean and reports one outcome: tapping an
 * option confirms its key, while any other dismissal cancels.
 */
package com.tuya.smart.panel.webview.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.syteno.stencil.bean.AlertPickBean;

import java.util.List;

/**
 * The single-choice dialog a hybrid panel page opens: its options' texts, the current key checked;
 * picking one confirms its key, dismissing cancels.
 */
public class AlertPickDialog {

    public interface AlertPickCallBack {
        void confirm(String selectedKey);

        void cancel();
    }

    public static AlertDialog showAlertPickDialog(Activity activity, final AlertPickBean bean, final AlertPickCallBack callBack) {
        final List<String> keys = bean.getRangeKeys();
        // Without separate display values the keys themselves are shown, so a tapped position
        // indexes keys directly.
        List<String> values = bean.getRangeValues() != null ? bean.getRangeValues() : keys;
        String[] texts = values == null ? new String[0] : values.toArray(new String[0]);
        // Example: keys [a, b, c] with selected "b" check position 1, and a selected key that is
        // not listed gives -1, which checks nothing.
        int checked = keys == null ? -1 : keys.indexOf(bean.getSelected());
        final boolean[] picked = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(bean.getTitle())
                .setSingleChoiceItems(texts, checked, (d, which) -> {
                    // This is set before dismiss, so the dismiss listener that follows sees the
                    // pick and does not also call cancel.
                    picked[0] = true;
                    d.dismiss();
                    callBack.confirm(keys.get(which));
                })
                .setOnDismissListener(d -> {
                    if (!picked[0]) {
                        callBack.cancel();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}

/*
 * Footer with a single button, labelled with the given text, whose click asks the listener whether
 * to close the dialog. The dialog arrives through getContentView, which FamilyDialog.show calls
 * before showing. handleData keeps nothing, so content data is never read.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;

public class FooterBottomManager implements IFooterManager {
    private View mContentView;
    private BooleanConfirmAndCancelListener listener;
    private WeakReference<Context> activityWeakReference;
    private Dialog dialog;
    private String confirm;

    public FooterBottomManager(Context activity,String confirm,BooleanConfirmAndCancelListener listener) {
        this.listener = listener;
        this.confirm = confirm;
        // The context is held weakly and only used here to inflate the layout; onDestroy clears
        // the reference.
        activityWeakReference = new WeakReference<>(activity);
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_footer_bottom, null);
        initView();
    }

    private void initView() {
        TextView tv = (TextView) mContentView.findViewById(R.id.tv);
        tv.setText(confirm);
        ViewUtil.preventRepeatedClick(tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FooterBottomManager.this.listener != null) {
                    // Always passes an empty string rather than content data. A true result
                    // dismisses the dialog once, and clearing the field means later clicks still
                    // call the listener but skip the dismiss.
                    boolean dismiss = FooterBottomManager.this.listener.onConfirm("");
                    if (dismiss && null != dialog) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        });
    }

    @Override
    public View getContentView(Dialog dialog) {
        this.dialog = dialog;
        return mContentView;
    }

    /**
     * Receives the content manager but, unlike the other footers, stores nothing.
     */
    @Override
    public void handleData(IContentManager iContentManager) {

    }

    @Override
    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }
}

/*
 * Footer with one confirm button that sends the content manager's data to the listener, or an
 * empty string before handleData supplies a manager. It closes the dialog when the listener
 * returns true. The constructor inflates and wires the button; FamilyDialog.show supplies the
 * dialog through getContentView and the content manager through handleData.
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

public class FooterConfirmManager implements IFooterManager {
    private View mContentView;
    private BooleanConfirmAndCancelListener listener;
    private IContentManager mContentManager;
    private WeakReference<Context> activityWeakReference;
    private Dialog dialog;
    private String confirm;

    /**
     * Unlike FooterBottomManager, the listener comes before the button text in the parameters. The
     * context is held weakly and only used here for inflation.
     */
    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener listener,String confirm) {
        activityWeakReference = new WeakReference<>(context);
        this.listener = listener;
        this.confirm=confirm;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_item_family_dialog_footer_confirm, null);
        initView();
    }

    private void initView() {
        TextView mTv = (TextView) mContentView.findViewById(R.id.tv);
        mTv.setText(confirm);
        ViewUtil.preventRepeatedClick(mTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FooterConfirmManager.this.listener != null) {
                    // A true result dismisses the dialog once and clears the reference, so clicks
                    // after dismissal still call the listener but do nothing else.
                    boolean dismiss = FooterConfirmManager.this.listener.onConfirm(null==mContentManager?"" : mContentManager.getData());
                    if (dismiss && null != dialog) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public void handleData(IContentManager iContentManager) {
        this.mContentManager = iContentManager;
    }
}

/*
 * Footer with cancel and confirm buttons that pass the content manager's data to a
 * BooleanConfirmAndCancelListener and close the dialog when the listener returns true. The
 * constructor inflates and wires the layout. FamilyDialog.show then calls getContentView to hand
 * over the dialog and handleData to hand over the content manager. Until handleData provides a
 * non-null manager, both callbacks receive an empty string.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;

public class FooterConfirmAndCancelManager implements IFooterManager {
    private View mContentView;
    private BooleanConfirmAndCancelListener mClickManager;
    private IContentManager mContentManager;
    private WeakReference<Context> activityWeakReference;
    private Dialog dialog;
    private String cancle;
    private String confirm;
    private TextView mTvCancle;
    private TextView mTvConfirm;

    /**
     * Parameter order is cancel text, then confirm text; either may be null or empty.
     */
    public FooterConfirmAndCancelManager(Context activity,String cancle, String confirm,BooleanConfirmAndCancelListener iConfirmManager) {
        activityWeakReference = new WeakReference<>(activity);
        this.mClickManager = iConfirmManager;
        this.cancle = cancle;
        this.confirm = confirm;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, null);
        initView();
    }

    private void initView() {
        mTvCancle = (TextView) mContentView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);

        // A button is made visible and labelled only for a non-empty string; otherwise it keeps
        // whatever visibility and text the layout gives it.
        if (!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
        }

        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
        }

        ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickManager != null && mClickManager instanceof BooleanConfirmAndCancelListener) {
                    BooleanConfirmAndCancelListener manager = mClickManager;
                    // Example: with a content manager whose getData returns "abc", onCancel("abc")
                    // runs. Returning true dismisses the dialog and drops the reference, so a
                    // second click cannot dismiss it again.
                    boolean dismiss = manager.onCancel(null == mContentManager ? "" : mContentManager.getData());
                    if (dismiss && null != dialog) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        });

        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickManager != null) {
                    // Same flow as cancel, but calls onConfirm; a false result leaves the dialog
                    // open.
                    boolean dismiss = mClickManager.onConfirm(null == mContentManager ? "" : mContentManager.getData());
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

    @Override
    public void handleData(IContentManager iContentManager) {
        this.mContentManager = iContentManager;
    }

    @Override
    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    /**
     * Can be called at any time after construction, because initView has already found both
     * TextViews. The argument order is confirm colour first, cancel colour second.
     */
    public void setConfirmAndCancelColor(int confirmColor, int cancelColor) {
        mTvCancle.setTextColor(cancelColor);
        mTvConfirm.setTextColor(confirmColor);
    }


    /**
     * Sets the paint's fake-bold flag instead of changing the typeface.
     */
    public void setConfirmBold(boolean bold) {
        mTvConfirm.getPaint().setFakeBoldText(bold);
    }
}

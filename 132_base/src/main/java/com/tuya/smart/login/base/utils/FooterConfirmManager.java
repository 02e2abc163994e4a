/*
 * A dialog footer with one loading button; a click reports the paired content manager's data to
 * the listener. The host passes its dialog through getContentView and the content manager through
 * handleData, and both are stored for later. showExperienceLoading and hideExperienceLoading
 * toggle the button's spinner, and hiding also dismisses and forgets the dialog. onDestroy only
 * drops the dialog reference without dismissing it.
 */
package com.tuya.smart.login.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.login.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class FooterConfirmManager implements IFooterManager {
    private final View mContentView;
    private final BooleanConfirmAndCancelListener mListener;
    private IContentManager mContentManager;
    private Dialog mDialog;
    private LoadingButton mLoadingBtn;
    private String confirm;

    public FooterConfirmManager(Context activity, BooleanConfirmAndCancelListener listener) {
        mContentView = LayoutInflater.from(activity).inflate(R.layout.login_layout_experience_dialog_footer_confirm, null);
        mListener = listener;
        initView();
    }

    private void initView() {
        mLoadingBtn = mContentView.findViewById(R.id.btn_experience_continue);

        ViewUtil.preventRepeatedClick(mLoadingBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // If handleData was never called, onConfirm receives an empty string instead
                    // of content data.
                    mListener.onConfirm(null == mContentManager ? "" : mContentManager.getData());
                }
            }
        });
    }

    public void showExperienceLoading() {
        if (mLoadingBtn != null) {
            mLoadingBtn.setLoading(true);
        }
    }
    public void hideExperienceLoading() {
        if (mLoadingBtn != null) {
            mLoadingBtn.setLoading(false);
        }
        if (null != mDialog) {
            mDialog.dismiss();
            // Clearing the reference makes a second hide call only stop the spinner, without a
            // second dismiss.
            mDialog = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        mDialog = dialog;
        return mContentView;
    }

    @Override
    public void handleData(IContentManager iContentManager) {
        mContentManager = iContentManager;
    }

    @Override
    public void onDestroy() {
        mDialog = null;
    }
}

/*
 * Two-button footer like the plain confirm-and-cancel one, with one addition for text input
 * content. While a ContentInputManager's text is empty, the confirm button is dimmed to 20%
 * opacity and made unclickable. handleData sets the first state from the current data and then
 * subscribes to text changes, so the state follows each edit. Other content managers get no such
 * gating.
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

public class FooterConfirmAndCancelNotEmptyManager implements IFooterManager {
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
     * Parameter order is cancel text, then confirm text; the layout is shared with
     * FooterConfirmAndCancelManager.
     */
    public FooterConfirmAndCancelNotEmptyManager(Context activity, String cancle, String confirm, BooleanConfirmAndCancelListener iConfirmManager) {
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

        // A button is shown and labelled only for a non-empty string; otherwise it keeps whatever
        // visibility and text the layout gives it.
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
                    // Callbacks get the content data, or an empty string when handleData has not
                    // supplied a manager. A true result dismisses the dialog and drops the
                    // reference, so repeat clicks only call the listener.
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
        // Only ContentInputManager content is checked; any other manager, or null, leaves the
        // confirm button as initialised.
        if (mContentManager instanceof ContentInputManager) {
            // The data is turned into text with String.valueOf before the empty check. For
            // example, "" gives alpha 0.2 and not clickable, while "home" gives alpha 1 and
            // clickable.
            if (TextUtils.isEmpty(String.valueOf(((ContentInputManager) mContentManager).getData()))) {
                mTvConfirm.setAlpha(0.2f);
                mTvConfirm.setClickable(false);
            } else {
                mTvConfirm.setAlpha(1f);
                mTvConfirm.setClickable(true);
            }

            ((ContentInputManager) mContentManager).setListener(new ContentInputManager.TextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    // Runs on each text change and applies the same rule as the first check, so
                    // clearing the field disables confirm again and typing enables it.
                    if (TextUtils.isEmpty(text)) {
                        mTvConfirm.setAlpha(0.2f);
                        mTvConfirm.setClickable(false);
                    } else {
                        mTvConfirm.setAlpha(1f);
                        mTvConfirm.setClickable(true);
                    }
                }
            });
        }
    }

    /**
     * Only releases the context reference; the text listener set in handleData stays registered on
     * the content manager.
     */
    @Override
    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }
}

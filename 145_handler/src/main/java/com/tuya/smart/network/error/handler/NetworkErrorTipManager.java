/*
 * Decides whether a network error tip may be shown, and tracks the tips that are on screen.
 * showErrorTip maps the code to a category through getErrorTypeByCode and builds an ErrorTipBean
 * with its UI and texts in createErrorTipBean. It then checks canShow against mShowingTips and
 * asks the bean's IErrorUI to show it. canShow blocks a second tip whose category is already on
 * the list, while tips with no category (NONE) are never tracked. The dismiss listener and
 * removeCurrentErrorTip take tips off the list, and onDestroy empties it.
 */
package com.tuya.smart.network.error.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.network.util.BusinessErrorHelper;
import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.network.error.handler.bean.ErrorTipBean.NetworkUIErrorType;
import com.tuya.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.tuya.smart.network.error.handler.view.impl.CertificateErrorTip;
import com.tuya.smart.network.error.handler.view.impl.CloudErrorTip;
import com.tuya.smart.network.error.handler.view.impl.NetworkUnavailableTip;
import com.tuya.smart.network.error.handler.view.impl.UnusualErrorTip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkErrorTipManager {


    /**
     * Tips with a known category, in the order they were added; the last entry counts as the
     * current tip. Being copy-on-write, iteration in canShow is not disturbed by a removal made
     * from the dismiss callback.
     */
    private List<ErrorTipBean> mShowingTips = new CopyOnWriteArrayList<>();
    private static final String TAG = "NetworkErrorHandler";

    private NetworkErrorTipManager() {
    }

    /**
     * The instance is created through InstanceHolder, which the JVM initializes once, on first
     * access.
     */
    public static NetworkErrorTipManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Same as the three-argument form with an empty message, so a code that maps to NONE returns
     * false without showing anything.
     */
    public boolean showErrorTip(Context context, String errorCode) {

        return showErrorTip(context, errorCode, "");
    }

    /**
     * Returns true only when the UI reports that it showed the tip. Example: two calls with a
     * NETWORK_UNAVAILABLE code; the first is added to mShowingTips, and the second fails canShow
     * and returns false until the first is dismissed.
     */
    public boolean showErrorTip(Context context, String errorCode, String errorMsg) {

        final ErrorTipBean tipBean = createErrorTipBean(context, errorCode, errorMsg);
        int errorType = getErrorTypeByCode(errorCode);
        if (canShow(tipBean)) {

            // An uncategorized code has no built-in text, so without a caller message there is
            // nothing to display.
            if (errorType == ErrorTipBean.NetworkUIErrorType.NONE && TextUtils.isEmpty(errorMsg)) {
                return false;
            }

            // Attached before show. When the UI invokes it, the tip is taken off the list so its
            // category can be shown again.
            tipBean.setOnDismissListener(new OnErrorTipDismissListener() {
                @Override
                public void onDismiss() {
                    boolean hasRemoved = removeErrorTip(tipBean);
                    Log.d(TAG, "----dismiss tip -- " + hasRemoved
                            + ", " + mShowingTips.size()
                            + ", --- " + tipBean.getType());
                }
            });

            // If the UI declines, the tip is neither marked showing nor tracked.
            boolean showing = tipBean.getErrorUI().show(context, tipBean);
            if (!showing) {
                return false;
            }

            tipBean.setShowing(true);

            // NONE tips stay untracked, so any number of them may show together; they never block
            // other tips and never become the current tip.
            if (errorType != ErrorTipBean.NetworkUIErrorType.NONE) {
                mShowingTips.add(tipBean);
            }
            Log.d(TAG, "----add tip -- " + mShowingTips.size() + ", --- " + tipBean.getType());
            return true;
        } else {
            Log.d(TAG, "----Same category can not show -- " + tipBean.getType());

            return false;
        }
    }


    public boolean isGeneralErrorType(String errorCode) {
        return getErrorTypeByCode(errorCode) != ErrorTipBean.NetworkUIErrorType.NONE;
    }

    /**
     * A tip may show when nothing is tracked, when it has no category, or when no tracked tip
     * shares its type.
     */
    private boolean canShow(ErrorTipBean tipBean) {
        if (mShowingTips.isEmpty() || tipBean.getType() == ErrorTipBean.NetworkUIErrorType.NONE) {
            return true;
        }

        for (int i = 0; i < mShowingTips.size(); i++) {
            if (tipBean.getType() == mShowingTips.get(i).getType()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false when the tip is no longer on the list, for example after removeCurrentErrorTip
     * or onDestroy has already dropped it.
     */
    private boolean removeErrorTip(ErrorTipBean tipBean) {
        if (!mShowingTips.isEmpty() && mShowingTips.contains(tipBean)) {
            return mShowingTips.remove(tipBean);
        }
        return false;
    }

    /**
     * Removes the most recently added tracked tip and dismisses its UI. Returns false if the list
     * is empty or the removal does not succeed.
     */
    public boolean removeCurrentErrorTip() {
        if (!mShowingTips.isEmpty()) {
            ErrorTipBean currentTip = getCurrentErrorTip();
            if (currentTip == null) {
                return false;
            }
            boolean result = mShowingTips.remove(currentTip);
            if (result) {
                // Dismissal runs only after the list removal succeeds, so two callers racing on
                // the same tip dismiss it once.
                currentTip.getErrorUI().dismiss();
                return true;
            }
        }
        return false;
    }

    private ErrorTipBean getCurrentErrorTip() {
        if (!mShowingTips.isEmpty()) {
            return mShowingTips.get(mShowingTips.size() - 1);
        }

        return null;
    }

    /**
     * Only forgets the tracked tips; their UIs are not dismissed here.
     */
    public void onDestroy() {
        mShowingTips.clear();
    }


    /**
     * Picks the IErrorUI implementation and texts by category. The three known categories use
     * fixed string resources, while NONE and any other value fall back to UnusualErrorTip with the
     * caller's message as the tip. Only CERTIFICATE_ERROR and NETWORK_UNAVAILABLE set a cancel
     * label.
     */
    private ErrorTipBean createErrorTipBean(Context context, String errorCode, String errorMsg) {

        ErrorTipBean tipBean = new ErrorTipBean();
        final int type = getErrorTypeByCode(errorCode);
        tipBean.setType(type);

        switch (type) {
            case NetworkUIErrorType.CERTIFICATE_ERROR:
                tipBean.setErrorUI(new CertificateErrorTip());
                tipBean.setTip(context.getString(R.string.ty_network_certificate_dialog_tip));
                tipBean.setConfirmContent(context.getString(R.string.Help));
                tipBean.setCancelContent(context.getString(R.string.got_it));
                break;
            case NetworkUIErrorType.NETWORK_UNAVAILABLE:
                tipBean.setErrorUI(new NetworkUnavailableTip());
                tipBean.setTip(context.getString(R.string.ty_network_unavailable_dialog_tip));
                tipBean.setConfirmContent(context.getString(R.string.Help));
                tipBean.setCancelContent(context.getString(R.string.ty_alert_confirm));
                break;
            case NetworkUIErrorType.REQUEST_ERROR:
                tipBean.setErrorUI(new CloudErrorTip());
                tipBean.setTip(context.getString(R.string.ty_network_request_fail_dialog_tip));
                tipBean.setConfirmContent(context.getString(R.string.got_it));
                break;
            case NetworkUIErrorType.NONE:
            default:
                tipBean.setErrorUI(new UnusualErrorTip());
                tipBean.setTip(errorMsg);
                tipBean.setConfirmContent(context.getString(R.string.got_it));
                break;
        }

        return tipBean;
    }

    /**
     * Returns the fixed tip text for the three known categories and an empty string otherwise; no
     * caller message is involved here.
     */
    public String getErrorMessage(Context context, String code) {

        int type = getErrorTypeByCode(code);

        if (type == NetworkUIErrorType.CERTIFICATE_ERROR) {
            return context.getString(R.string.ty_network_certificate_dialog_tip);
        }

        if (type == NetworkUIErrorType.NETWORK_UNAVAILABLE) {
            return context.getString(R.string.ty_network_unavailable_dialog_tip);
        }

        if (type == NetworkUIErrorType.REQUEST_ERROR) {
            return context.getString(R.string.ty_network_request_fail_dialog_tip);
        }

        return "";
    }

    /**
     * Delegates the mapping from code to category to BusinessErrorHelper. Every method here
     * branches on the result against the NetworkUIErrorType values.
     */
    @ErrorTipBean.NetworkUIErrorType
    private int getErrorTypeByCode(String code) {
        int codeType = BusinessErrorHelper.getErrorTypeByCode(code);
        return codeType;
    }


    private static class InstanceHolder {

        static final NetworkErrorTipManager INSTANCE = new NetworkErrorTipManager();
    }

}

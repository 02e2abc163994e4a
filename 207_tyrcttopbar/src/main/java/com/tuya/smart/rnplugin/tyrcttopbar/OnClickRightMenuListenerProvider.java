/*
 * Process-wide holder for one right-menu click listener: host code sets it, and the top bar
 * managers read it when the menu is tapped.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

public class OnClickRightMenuListenerProvider {
    private OnClickRightMenuListener mOnClickRightMenuListener;

    public OnClickRightMenuListener getOnClickRightMenuListener() {
        return mOnClickRightMenuListener;
    }

    public void setOnClickRightMenuListener(OnClickRightMenuListener onClickRightMenuListener) {
        this.mOnClickRightMenuListener = onClickRightMenuListener;
    }

    private OnClickRightMenuListenerProvider() {
    }

    public static OnClickRightMenuListenerProvider getInstance() {
        return OnClickRightMenuListenerProvider.Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class Holder {
        private static final OnClickRightMenuListenerProvider INSTANCE = new OnClickRightMenuListenerProvider();
    }
}

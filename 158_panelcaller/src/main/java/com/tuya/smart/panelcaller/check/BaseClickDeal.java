/*
 * Builds a singly linked chain of click steps over data of type T. deal runs this step's onDeal
 * and forwards to the next step only on DEAL_WAITING_NEXT; the last step's DEAL_WAITING_NEXT
 * becomes DEAL_FLOW_OVER, and any other code is returned unchanged. cancel calls onCancel on every
 * step from here to the end.
 */
package com.tuya.smart.panelcaller.check;

public abstract class BaseClickDeal<T> {

    public static final int DEAL_WAITING_FOR=0;
    public static final int DEAL_OVER_OPEN_PANEL = 1;
    public static final int DEAL_WAITING_NEXT = 2;
    public static final int DEAL_FLOW_OVER = 3;
    public static final int DEAL_OPEN_ERROR = 4;

    private BaseClickDeal nextIClickDeal;

    private boolean customDeal=false;

    public BaseClickDeal getNextDeal() {
        return nextIClickDeal;
    }

    /**
     * Returns the argument rather than this, so a.setNextDeal(b).setNextDeal(c) builds the chain
     * a, b, c.
     */
    public BaseClickDeal setNextDeal(BaseClickDeal iClickDeal) {
        this.nextIClickDeal = iClickDeal;
        return this.nextIClickDeal;
    }

    public boolean isCustomDeal() {
        return customDeal;
    }

    public void setCustomDeal(boolean customDeal) {
        this.customDeal = customDeal;
    }

    public int deal(T data) {
        int ret = onDeal(data);
        // Pass on to the next deal in the chain; the flow ends when there is none
        if (ret == DEAL_WAITING_NEXT) {
            if (getNextDeal() != null) {
                ret = getNextDeal().deal(data);
            } else {
                ret = DEAL_FLOW_OVER;
            }
        }
        return ret;
    }

    public void cancel() {
        onCancel();
        if (getNextDeal() != null) {
            getNextDeal().cancel();
        }
    }

    public abstract int onDeal(T data);

    public abstract void onCancel();
}

/*
 * Adds up the horizontal spacing the dashboard grid reserves around and between its three columns.
 */
package com.tuya.smart.dashboard.view;

import android.content.Context;

import com.syteno.stencil.config.TuyaAppConfig;

public class DashBoardLayoutDistance {

    /**
     * RCY_RIGHT is static, so one instance built without speech support widens the right margin
     * for all later getAllSpace calls. It is never set back to 10.
     */
    public DashBoardLayoutDistance(Context context) {
        // 不支持语音的Feature， 右边距增大
        if(!TuyaAppConfig.getAppConfigBean(context).isSupportSpeech()){
            synchronized (this) {
                RCY_RIGHT = 20;
            }
        }
    }

    private static volatile int RCY_RIGHT = 10;
    private final static int RCY_LEFT = 20;
    private final static int SEPARATION_COUNT = 2;
    private final static int HORIZONTAL_SEPARATION = 20;
    private final static int DASHBOARD_MARGIN = 20;
    private final static int ITEM_SPACE = 30;

    public final static int GRID_ITEMS = 3;

    /**
     * With speech support the sum is 10 + 30*2 + 20 + 20*2 = 130; without it, the sum is 140.
     */
    public int getAllSpace(){
        return RCY_RIGHT
                + ITEM_SPACE * SEPARATION_COUNT
                + RCY_LEFT
                + HORIZONTAL_SEPARATION * (GRID_ITEMS -1);
    }
}

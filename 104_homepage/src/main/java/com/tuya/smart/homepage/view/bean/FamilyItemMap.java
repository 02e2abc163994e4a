/*
 * Maps a HomeItemUIBean's online flag, status tip, error code and room list onto IItemMap's
 * display decisions. Each method reads the wrapped bean at call time, so results follow later
 * changes to it. A strong tip applies when the item is offline or bit 0 of the error code is set;
 * tip colors and the border change only when a non-empty tip also exists.
 */
package com.tuya.smart.homepage.view.bean;

import android.text.TextUtils;

public class FamilyItemMap implements IItemMap {
    private static final String STRONG_TIP_FONT_COLOR = "#ffffff";
    private static final String NORMAL_TIP_FONT_COLOR = "#999999";
    private static final String NORMAL_TIP_BG_COLOR = "#00000000";
    private static final String STRONG_TIP_BG_COLOR = "#565768";
    private static final String ERROR_TIP_BG_COLOR = "#ffb93c";
    HomeItemUIBean mHomeItemUIBean;

    public FamilyItemMap(HomeItemUIBean homeItemUIBean) {
        mHomeItemUIBean = homeItemUIBean;
    }

    @Override
    public boolean showRoomInfo() {
        return hasBelongRoom() && mHomeItemUIBean.isOnline() && !isDpTimerError();
    }

    @Override
    public boolean isStrongTipBg() {
        return !mHomeItemUIBean.isOnline() || isDpTimerError();
    }

    @Override
    public String getStatusTipColor() {
        if (!TextUtils.isEmpty(mHomeItemUIBean.getStatusTip()) && isStrongTipBg()) {
            return STRONG_TIP_FONT_COLOR;
        }
        return NORMAL_TIP_FONT_COLOR;
    }

    private boolean isDpTimerError() {
        return isDpTimerError(mHomeItemUIBean.getErrorCode());
    }

    // errorCode 第 0 位为 1 表示定时错误
    private static boolean isDpTimerError(long errorCode) {
        // Math.pow(2, 0) is 1, so this tests the lowest bit: error code 5 gives 5 & 1 = 1, a timer
        // error, while 4 gives 0.
        return (errorCode & (long) Math.pow(2, 0)) > 0;
    }

    @Override
    public String getStatusTipBgColor() {
        if (!TextUtils.isEmpty(mHomeItemUIBean.getStatusTip()) && isStrongTipBg()) {
            if (isDpTimerError()) {
                return ERROR_TIP_BG_COLOR;
            } else {
                return STRONG_TIP_BG_COLOR;
            }
        }
        return NORMAL_TIP_BG_COLOR;
    }

    public boolean hasBorder() {
        if (!TextUtils.isEmpty(mHomeItemUIBean.getStatusTip()) && isStrongTipBg()) {
            return true;
        }
        return false;
    }

    private boolean hasBelongRoom() {
        if (mHomeItemUIBean.getRoomBelongList().isEmpty()) {
            return false;
        }
        // A list holding only -1 is treated like an empty one.
        if (mHomeItemUIBean.getRoomBelongList().size() == 1 && mHomeItemUIBean.getRoomBelongList().get(0) == -1) {
            return false;
        }
        return true;
    }


}

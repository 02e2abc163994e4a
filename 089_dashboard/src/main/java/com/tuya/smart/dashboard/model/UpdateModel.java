/*
 * Event payload that pairs a type code with a dashboard bean list. DeviceInfoSortPresenter posts
 * it on the SDK event bus with type 1003, and DashBoardPresenter ignores any other type.
 */
package com.tuya.smart.dashboard.model;

import com.tuya.smart.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

public class UpdateModel {
    private int mType;
    private ArrayList<DashBoardBean> beans;

    public UpdateModel(int type, ArrayList<DashBoardBean> beans) {
        mType = type;
        this.beans = beans;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public ArrayList<DashBoardBean> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<DashBoardBean> beans) {
        this.beans = beans;
    }
}

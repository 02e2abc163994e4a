package com.tuya.smart.camera.base.bean;

import com.tuya.smart.timebarview.TimePieceBean;

import java.util.List;

/**
 * A day's recordings on the camera's memory card: how many pieces and each piece's start and end.
 */
public class RecordInfoBean {
    private int count;
    private List<TimePieceBean> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TimePieceBean> getItems() {
        return items;
    }

    public void setItems(List<TimePieceBean> items) {
        this.items = items;
    }
}

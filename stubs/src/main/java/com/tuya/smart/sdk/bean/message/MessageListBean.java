// Stand-in for the cloud SDK's message page: the messages of one request and how many there are in all.
package com.tuya.smart.sdk.bean.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageListBean implements Serializable {
    private List<MessageBean> datas = new ArrayList<>();
    private int totalCount;

    public List<MessageBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageBean> datas) {
        this.datas = datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

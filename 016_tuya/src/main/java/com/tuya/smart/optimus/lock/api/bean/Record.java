/*
 * Holds one page of device history entries: a has-more flag, a total count and the entries
 * themselves, as requested by getRecords, getUnlockRecords and getHijackRecords in LockMemberApi.
 * Each entry is a nested DataBean, and its fastjson annotations let some fields accept two JSON
 * key spellings.
 */
package com.tuya.smart.optimus.lock.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Record {

    public boolean hasNext;
    public int totalCount;
    public List<DataBean> datas;

    @Override
    public String toString() {
        return "Record{" +
                "hasNext=" + hasNext +
                ", totalCount=" + totalCount +
                ", datas=" + datas +
                '}';
    }

    public static class DataBean {

        public String devId;
        /**
         * fastjson reads either "avatar" or "avatarUrl" into this field, and writes it back as
         * "avatar".
         */
        @JSONField(name = "avatar", alternateNames = "avatarUrl")
        public String avatarUrl;
        public String userName;
        /**
         * Accepts "gmtCreate" or "time"; if neither key is present, the field stays 0.
         */
        @JSONField(name = "gmtCreate", alternateNames = "time")
        public long createTime;
        @JSONField(name = "id", alternateNames = "userId")
        public String userId;
        public String dpId;
        public String unlockType;
        public int tags;
        public HashMap<String, Object> dpData;
        public Map<String, Object> dpCodeMap;
        /**
         * This is the same UnlockRelation type that WifiLockUser holds as a list; here each entry
         * has a single one.
         */
        public UnlockRelation unlockRelation;

        @Override
        public String toString() {
            return "DataBean{" +
                    "devId='" + devId + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", userName='" + userName + '\'' +
                    ", createTime=" + createTime +
                    ", userId='" + userId + '\'' +
                    ", dpId='" + dpId + '\'' +
                    ", unlockType='" + unlockType + '\'' +
                    ", tags=" + tags +
                    ", dpData=" + dpData +
                    ", dpCodeMap=" + dpCodeMap +
                    ", unlockRelation=" + unlockRelation +
                    '}';
        }
    }
}

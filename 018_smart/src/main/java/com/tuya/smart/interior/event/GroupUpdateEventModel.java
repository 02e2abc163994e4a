/*
 * Describes one change to a group through public mutable fields: mode holds MODE_ADD, MODE_DEL or
 * MODE_UPDATE, alongside the group id and, depending on the constructor, a home id or a mesh id.
 * No constructor sets devIds, so it stays null until assigned.
 */
package com.tuya.smart.interior.event;

import java.util.List;

public class GroupUpdateEventModel {
    //添加
    public static final int MODE_ADD = 0;
    //删除
    public static final int MODE_DEL = 1;
    //更新
    public static final int MODE_UPDATE = 2;
    //操作类型
    public int mode;
    //组id
    public long groupId;
    //关联的家庭id
    public long homeId;
    //设备id列表
    public List<String> devIds;
    //关联的蓝牙mesh id
    public String meshId;

    public GroupUpdateEventModel(long groupId, int mode) {
        this.groupId = groupId;
        this.homeId = homeId;
        this.mode = mode;
    }

    /**
     * The home id comes first here, before the group id, unlike the other constructors, where the
     * group id leads.
     */
    public GroupUpdateEventModel(long homeId, long groupId, int mode) {
        this.groupId = groupId;
        this.homeId = homeId;
        this.mode = mode;
    }

    public GroupUpdateEventModel(long groupId, String meshId, int mode) {
        this.groupId = groupId;
        this.meshId = meshId;
        this.mode = mode;
    }

}

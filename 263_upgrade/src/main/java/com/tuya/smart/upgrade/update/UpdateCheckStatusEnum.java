/*
 * Update check states, each tagged with an int code from 0 to 4 so they can be mapped to and from
 * plain ints.
 */
package com.tuya.smart.upgrade.update;

public enum UpdateCheckStatusEnum {
    NONEWVERSION(0),  //没有新版本
    UNDOWNLOADING(1),  //准备下载
    DOWNLOADING(2),  //正在下载
    DOWNLOADED(3),  //安装包已经下载
    ERROR(4) //程序出错
    ;

    public int type;

    UpdateCheckStatusEnum(int type) {
        this.type = type;
    }

    /**
     * Linear search over values(), so an unknown code returns null; as an instance method it must
     * be called on an existing constant.
     */
    public UpdateCheckStatusEnum to(int type) {
        for (UpdateCheckStatusEnum stateEnum:UpdateCheckStatusEnum.values()) {
            if(stateEnum.type == type){
                return stateEnum;
            }
        }
        return null;
    }
}

/*
 * Lets a registered view narrow the room list and item list before it receives them.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

public interface IRoomFilter {

    List<RoomUIBean> roomFilter(List<RoomUIBean> roomUIBeanList);

    List<HomeItemUIBean> clientFilter(List<HomeItemUIBean> homeItemUIBeanList);

}

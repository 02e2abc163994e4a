/*
 * Converts server response beans for homes, rooms and members into the SDK's bean types. Each
 * single conversion serializes the response bean to JSON with fastjson and parses it into the
 * target class, so fields with matching names carry over. It then sets by hand the fields whose
 * names differ. The list methods convert element by element, and a home conversion also converts
 * its nested room list.
 */
package com.tuya.sdk.home.util;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.sdk.home.bean.MemberResponseBean;
import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class HomeTransfromMapper {

    public static HomeBean transformHomeBean(HomeResponseBean homeResponseBean) {
        HomeBean homeBean = JSON.parseObject(JSON.toJSONString(homeResponseBean), HomeBean.class);
        // Replaces whatever rooms the JSON copy produced with RoomBeans converted one by one, so
        // each room gets its roomId; the response's room list must not be null.
        homeBean.setRooms(HomeTransfromMapper.transformListRoomBean(homeResponseBean.getRooms()));
        // These source and target fields have different names, so the JSON copy does not fill
        // them: gid becomes homeId, nickName becomes inviteName, and dealStatus becomes
        // homeStatus.
        homeBean.setHomeId(homeResponseBean.getGid());
        homeBean.setInviteName(homeResponseBean.getNickName());
        homeBean.setHomeStatus(homeResponseBean.getDealStatus());
        return homeBean;
    }

    public static RoomBean transformRoomBean(RoomResponseBean roomResponseBean) {
        RoomBean roomBean = JSON.parseObject(JSON.toJSONString(roomResponseBean), RoomBean.class);
        // The response's id becomes roomId, which the name-based JSON copy does not fill.
        roomBean.setRoomId(roomResponseBean.getId());
        return roomBean;
    }

    public static MemberBean transformMemberBean(MemberResponseBean memberResponseBean) {
        MemberBean memberBean = JSON.parseObject(JSON.toJSONString(memberResponseBean), MemberBean.class);
        // Maps the differently named fields: gid to homeId, id to memberId, name to nickName,
        // username to account, and dealStatus to memberStatus.
        memberBean.setHomeId(memberResponseBean.getGid());
        memberBean.setMemberId(memberResponseBean.getId());
        memberBean.setNickName(memberResponseBean.getName());
        memberBean.setAccount(memberResponseBean.getUsername());
        memberBean.setMemberStatus(memberResponseBean.getDealStatus());
        return memberBean;
    }


    /**
     * Returns a new list with one bean per element, in input order; an empty input gives an empty
     * list, and a null input is not accepted.
     */
    public static List<HomeBean> transformListHomeBean(List<HomeResponseBean> homeResponseBeanList) {
        List<HomeBean> homeBeanList = new ArrayList<>();
        for (HomeResponseBean homeResponseBean : homeResponseBeanList) {
            HomeBean homeBean = transformHomeBean(homeResponseBean);
            homeBeanList.add(homeBean);
        }
        return homeBeanList;
    }

    public static List<MemberBean> transformListMemberBean(List<MemberResponseBean> memberResponseBeanList) {
        List<MemberBean> memberBeanList = new ArrayList<>();
        for (MemberResponseBean memberResponseBean : memberResponseBeanList) {
            MemberBean memberBean = transformMemberBean(memberResponseBean);
            memberBeanList.add(memberBean);
        }
        return memberBeanList;
    }

    public static List<RoomBean> transformListRoomBean(List<RoomResponseBean> roomResponseBeanList) {
        List<RoomBean> roomBeanList = new ArrayList<>();
        for (RoomResponseBean roomResponseBean : roomResponseBeanList) {
            RoomBean roomBean = transformRoomBean(roomResponseBean);
            roomBeanList.add(roomBean);
        }
        return roomBeanList;
    }
}

// Stand-in for the cloud SDK's member requests: answered by the in-memory cloud.
package com.tuya.sdk.home.business;

import com.tuya.sdk.home.bean.MemberResponseBean;
import com.tuya.sdk.home.bean.StorageSignResponseBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberKitBusiness extends Business {
    private final InMemoryCloud cloud = InMemoryCloud.get();

    private MemberBean member(long memberId) {
        MemberBean m = cloud.member(memberId);
        if (m == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such member");
        }
        return m;
    }

    private long add(long homeId, String countryCode, String account, String nickName, String headPic, boolean admin) {
        MemberBean m = cloud.addMember(homeId, countryCode, account, nickName, headPic, admin, admin ? 1 : 0);
        if (m == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such home");
        }
        return m.getMemberId();
    }

    public void getMember(long homeId, ResultListener<ArrayList<MemberResponseBean>> listener) {
        answer("tuya.m.location.member.list", listener, () -> {
            ArrayList<MemberResponseBean> out = new ArrayList<>();
            for (MemberBean m : cloud.memberList(homeId)) {
                MemberResponseBean r = new MemberResponseBean();
                r.setId(m.getMemberId());
                r.setGid(m.getHomeId());
                r.setUid(m.getUid());
                r.setName(m.getNickName());
                r.setUsername(m.getAccount());
                r.setHeadPic(m.getHeadPic());
                r.setAdmin(m.isAdmin());
                r.setRole(m.getRole());
                r.setDealStatus(m.getMemberStatus());
                out.add(r);
            }
            return out;
        });
    }

    public void addMember(MemberWrapperBean bean, ResultListener<Long> listener) {
        answer("tuya.m.location.member.add", listener, () -> add(bean.getHomeId(), bean.getCountryCode(),
                bean.getAccount(), bean.getNickName(), bean.getHeadPic(), bean.isAdmin()));
    }

    public void addMember(long homeId, String countryCode, String account, String nickName, boolean admin,
                          ResultListener<Long> listener) {
        answer("tuya.m.location.member.add", listener, () -> add(homeId, countryCode, account, nickName, null, admin));
    }

    public void addMemberAccount(long homeId, String countryCode, String account, boolean admin,
                                 ResultListener<Boolean> listener) {
        // The account is also stored as the member's nickname, since this call takes no name.
        answer("tuya.m.location.member.add", listener, () -> add(homeId, countryCode, account, account, null, admin) > 0);
    }

    public void updateMember(MemberWrapperBean bean, ResultListener<Boolean> listener) {
        answer("tuya.m.location.member.update", listener, () -> {
            MemberBean m = member(bean.getMemberId());
            m.setNickName(bean.getNickName());
            m.setHeadPic(bean.getHeadPic());
            m.setAdmin(bean.isAdmin());
            return true;
        });
    }

    public void updateMember(long memberId, String name, boolean admin, ResultListener<Boolean> listener) {
        answer("tuya.m.location.member.update", listener, () -> {
            MemberBean m = member(memberId);
            m.setNickName(name);
            m.setAdmin(admin);
            return true;
        });
    }

    public void updateMemberRole(long memberId, boolean admin, ResultListener<Boolean> listener) {
        answer("tuya.m.location.member.role.update", listener, () -> {
            member(memberId).setAdmin(admin);
            return true;
        });
    }

    public void deleteMember(long memberId, ResultListener<Boolean> listener) {
        answer("tuya.m.location.member.remove", listener, () -> {
            HomeKitBusiness.check(cloud.removeMember(memberId));
            return true;
        });
    }

    public void getMemberDeviceList(long memberId, ResultListener<Map<String, Object>> listener) {
        answer("tuya.m.location.member.device.list", listener, () -> {
            MemberBean m = member(memberId);
            List<String> ids = new ArrayList<>();
            for (DeviceBean d : cloud.homeDevices(m.getHomeId())) {
                ids.add(d.getDevId());
            }
            Map<String, Object> out = new HashMap<>();
            out.put("devIds", ids);
            return out;
        });
    }

    /** Accepts or declines the signed-in user's pending membership of a home. */
    public void processInvitation(long homeId, boolean agree, ResultListener<Boolean> listener) {
        answer("tuya.m.location.member.join", listener, () -> {
            User u = cloud.getUser();
            for (MemberBean m : cloud.memberList(homeId)) {
                if (u != null && (u.getUid().equals(m.getUid()) || u.getUsername().equals(m.getAccount()))) {
                    if (agree) {
                        m.setUid(u.getUid());
                        m.setMemberStatus(2);
                    } else {
                        cloud.removeMember(m.getMemberId());
                    }
                    return true;
                }
            }
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no invitation");
        });
    }

    /** There is no file storage behind the in-memory cloud. */
    public void getUploadSign(String suffix, ResultListener<StorageSignResponseBean> listener) {
        answer("tuya.m.storage.upload.sign", listener, () -> {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NO_API, "no file storage in the in-memory cloud");
        });
    }
}

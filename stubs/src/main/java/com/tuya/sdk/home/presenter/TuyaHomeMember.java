// Stand-in for the cloud SDK's member facade: members, invitations and permissions in the in-memory cloud.
package com.tuya.sdk.home.presenter;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.cloud.CloudJson;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaHomeMember implements ITuyaHomeMember {
    private static final TuyaHomeMember INSTANCE = new TuyaHomeMember();
    private final InMemoryCloud cloud = InMemoryCloud.get();
    /**
     * Room and scene permissions live only in these maps, keyed by member id, not in the in-memory
     * cloud or on a server as the cloud SDK keeps them. They are not cleared when a member is
     * removed, and a member with no saved list counts as allowed for every room and scene, since a
     * null list grants all below.
     */
    private final Map<Long, List<Long>> roomAuth = new HashMap<>();
    private final Map<Long, List<String>> sceneAuth = new HashMap<>();

    public static TuyaHomeMember getInstance() {
        return INSTANCE;
    }

    static <T> void data(T value, String error, ITuyaDataCallback<T> callback) {
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (error == null) {
                    callback.onSuccess(value);
                } else {
                    callback.onError(error, InMemoryCloud.message(error));
                }
            });
        }
    }

    @Override
    public void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
        final List<MemberBean> list = cloud.memberList(homeId);
        final boolean known = cloud.home(homeId) != null;
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (known) {
                    callback.onSuccess(list);
                } else {
                    callback.onError(InMemoryCloud.ERR_NOT_FOUND, "no such home");
                }
            });
        }
    }

    @Override
    public void addMember(MemberWrapperBean bean, ITuyaDataCallback<MemberBean> callback) {
        if (!cloud.isAdminOf(bean.getHomeId())) {
            data(null, InMemoryCloud.ERR_NO_PERMISSION, callback);
            return;
        }
        MemberBean m = cloud.addMember(bean.getHomeId(), bean.getCountryCode(), bean.getAccount(), bean.getNickName(),
                bean.getHeadPic(), bean.isAdmin(), bean.getRole());
        data(m, m == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    /** Links an account to a member (the app passes the member's id first). */
    public void addMemberAccount(long memberId, String countryCode, String userAccount, int role, IResultCallback callback) {
        InMemoryCloud.done(cloud.linkAccount(memberId, countryCode, userAccount, role), callback);
    }

    @Override
    public void updateMember(MemberWrapperBean bean, IResultCallback callback) {
        MemberBean m = cloud.member(bean.getMemberId());
        if (m != null) {
            if (bean.getNickName() != null) {
                m.setNickName(bean.getNickName());
            }
            if (bean.getHeadPic() != null) {
                m.setHeadPic(bean.getHeadPic());
            }
            m.setAdmin(bean.isAdmin());
            m.setRole(bean.getRole());
        }
        InMemoryCloud.done(m == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    public void removeMember(long memberId, IResultCallback callback) {
        InMemoryCloud.done(cloud.removeMember(memberId), callback);
    }

    private JSONObject invite(long homeId) {
        String code = cloud.newInviteCode(homeId);
        if (code == null) {
            return null;
        }
        HomeBean home = cloud.home(homeId);
        JSONObject bean = new JSONObject();
        bean.put("invitationCode", code);
        bean.put("invitationMsgContent", "Join \"" + home.getName() + "\" with the invitation code " + code);
        return bean;
    }

    @Override
    public <T> void getInvitationMessage(long homeId, ITuyaDataCallback<T> callback) {
        JSONObject bean = invite(homeId);
        T value = bean == null ? null : CloudJson.as(callback, ITuyaDataCallback.class, bean);
        data(value, bean == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    public <T> void reInviteMember(long memberId, ITuyaDataCallback<T> callback) {
        MemberBean m = cloud.member(memberId);
        JSONObject bean = m == null ? null : invite(m.getHomeId());
        T value = bean == null ? null : CloudJson.as(callback, ITuyaDataCallback.class, bean);
        data(value, bean == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    public void cancelMemberInvitationCode(long memberId, IResultCallback callback) {
        MemberBean m = cloud.member(memberId);
        InMemoryCloud.done(m == null || m.getMemberStatus() != 1 ? InMemoryCloud.ERR_NOT_FOUND : cloud.removeMember(memberId),
                callback);
    }

    @Override
    public void getInvitationFamilyInfo(String code, ITuyaDataCallback<InviteFamilyInfoBean> callback) {
        Long homeId;
        synchronized (cloud) {
            homeId = cloud.inviteHome(code);
        }
        HomeBean home = homeId == null ? null : cloud.home(homeId);
        InviteFamilyInfoBean bean = null;
        if (home != null) {
            bean = new InviteFamilyInfoBean();
            bean.setGroupId(home.getHomeId());
            bean.setGroupName(home.getName());
            bean.setInviteCode(code);
        }
        data(bean, bean == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    public void getMemberDeviceList(long memberId, ITuyaDataCallback<Map<String, Object>> callback) {
        MemberBean m = cloud.member(memberId);
        Map<String, Object> out = null;
        if (m != null) {
            // the member's devices by kind (lists of device beans); no device is bound to a member here
            out = new HashMap<>();
        }
        data(out, out == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    public void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> callback) {
        HomeBean home = cloud.home(homeId);
        List<RoomAuthBean> out = null;
        if (home != null) {
            List<Long> allowed = roomAuth.get(memberId);
            out = new ArrayList<>();
            for (RoomBean r : home.getRooms()) {
                RoomAuthBean a = new RoomAuthBean();
                a.setRoomId(r.getRoomId());
                a.setName(r.getName());
                a.setType(1);
                a.setAuth(allowed == null || allowed.contains(r.getRoomId()));
                out.add(a);
            }
        }
        data(out, out == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    public void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback) {
        if (cloud.member(memberId) == null) {
            InMemoryCloud.done(InMemoryCloud.ERR_NOT_FOUND, callback);
            return;
        }
        roomAuth.put(memberId, new ArrayList<>(roomIds));
        InMemoryCloud.done(null, callback);
    }

    @Override
    public void getAuthSceneList(long homeId, long memberId, ITuyaDataCallback<List<SceneAuthBean>> callback) {
        List<String> allowed = sceneAuth.get(memberId);
        List<SceneAuthBean> out = new ArrayList<>();
        for (SceneBean s : cloud.sceneList(homeId)) {
            SceneAuthBean a = new SceneAuthBean();
            a.setRuleId(s.getId());
            a.setName(s.getName());
            a.setBackground(s.getBackground());
            a.setDisplayColor(s.getDisplayColor());
            a.setRuleGenre(s.getConditions() == null || s.getConditions().isEmpty() ? 1 : 2);
            a.setAuth(allowed == null || allowed.contains(s.getId()));
            out.add(a);
        }
        data(out, cloud.home(homeId) == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    public void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IResultCallback callback) {
        if (cloud.member(memberId) == null) {
            InMemoryCloud.done(InMemoryCloud.ERR_NOT_FOUND, callback);
            return;
        }
        sceneAuth.put(memberId, new ArrayList<>(ruleIds));
        InMemoryCloud.done(null, callback);
    }
}

/*
 * Carries what the home page shows for one device or group card: identity, online and switch
 * state, error code and status tip, room membership, and optional client data point, monitor and
 * sensor beans. The id prefix tells devices from groups. Display rules live in a FamilyItemMap
 * built over this instance, which reads the bean live. Equality and hashing compare toString
 * output, which includes the nested client beans and the monitor bean.
 */
package com.tuya.smart.homepage.view.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeItemUIBean implements IDevUIBean, IHomeUIItem {

    public static final String ID_START_DEV = "dev-";
    public static final String ID_START_GROUP = "group-";
    public static final int SWITCH_STATUS_NONE = 0;
    public static final int SWITCH_STATUS_ON = 1;
    public static final int SWITCH_STATUS_OFF = 2;
    public static final int SWITCH_STATUS_OUTLINE = -1;

    private boolean isUpdating;  // false
    private String id; //dev = "dev-123"      group = "group-456"
    private String title;
    private boolean isOnline;
    private boolean isShared; //false
    /**
     * Sort ids and activeTime stay at -1 until set.
     */
    private int roomSortId = -1;
    private int clientSortId = -1;
    private long activeTime = -1;

    private int switchStatus = SWITCH_STATUS_NONE; //0
    //0 is nothing 1 is on 2 is off -1 is outline

    private List<ClientDpUiBean> deviceUiBeanList;  //ClientDpList
    private boolean isShowAllSubItems = false;

    private BleOnlineStatus mBleOnlineStatus;

    private long errorCode;
    private String statusTip;
    private String iconUrl;

    /**
     * Copy-on-write, so iteration such as roomBelongListToString works on a snapshot even while
     * another thread adds rooms.
     */
    private List<Long> mRoomBelongList = new CopyOnWriteArrayList<>();

    private String roomBelong; // 设备所属的房间

    private MonitorUIBean mMonitorUIBean; // 监控bean

    private List<SensorUIBean> mSensorUIBeanList;// 传感器bean


    /**
     * Prefix test only; a null id throws NullPointerException.
     */
    public static boolean isGroup(String id) {
        return id.startsWith(ID_START_GROUP);
    }

    public static boolean isDevice(String id) {
        return id.startsWith(ID_START_DEV);
    }

    public BleOnlineStatus getBleOnlineStatus() {
        return mBleOnlineStatus;
    }

    public void setBleOnlineStatus(BleOnlineStatus bleOnlineStatus) {
        mBleOnlineStatus = bleOnlineStatus;
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }


    private String category;

    /**
     * Built with this instance during field initialization, so the map's answers reflect this
     * bean's current fields.
     */
    private IItemMap mItemMap = new FamilyItemMap(this);

    private Object tag;

    public int getRoomSortId() {
        return roomSortId;
    }

    public void setRoomSortId(int sortId) {
        roomSortId = sortId;
    }

    public int getClientSortId() {
        return clientSortId;
    }

    public void setClientSortId(int clientSortId) {
        this.clientSortId = clientSortId;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long time) {
        activeTime = time;
    }

    public IItemMap getItemMap() {
        return mItemMap;
    }

    /**
     * Returns the live list, not a copy; with no setter, callers add and remove rooms through it.
     */
    public List<Long> getRoomBelongList() {
        return mRoomBelongList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public List<ClientDpUiBean> getDeviceUiBeanList() {
        return deviceUiBeanList;
    }

    public void setDeviceUiBeanList(List<ClientDpUiBean> deviceUiBeanList) {
        this.deviceUiBeanList = deviceUiBeanList;
    }

    /**
     * False for both a null and an empty list.
     */
    public boolean hasSubItems() {
        return deviceUiBeanList != null && !deviceUiBeanList.isEmpty();
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The stored flag alone is not enough: true only when sub items exist and the item is online,
     * so an offline item never expands even after setShowAllSubItems(true).
     */
    public boolean isShowAllSubItems() {
        return hasSubItems() && isShowAllSubItems && isOnline();
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        isShowAllSubItems = showAllSubItems;
    }


    /**
     * Instance form of the static check; the id must already be set.
     */
    public boolean isGroup() {
        return getId().startsWith(ID_START_GROUP);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRoomBelong() {
        return roomBelong;
    }

    public void setRoomBelong(String roomBelong) {
        this.roomBelong = roomBelong;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public MonitorUIBean getMonitorUIBean() {
        return mMonitorUIBean;
    }

    public void setMonitorUIBean(MonitorUIBean monitorUIBean) {
        mMonitorUIBean = monitorUIBean;
    }

    public List<SensorUIBean> getSensorUIBeanList() {
        return mSensorUIBeanList;

    }

    public void setSensorUIBeanList(List<SensorUIBean> sensorUIBeans) {

        mSensorUIBeanList = sensorUIBeans;

    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // The monitor bean is appended through its own toString with no label, printing "null"
        // when absent.
        return "HomeItemUIBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", isOnline=" + isOnline +
                ", isWifiOnline=" +
                ", isShared=" + isShared +
                ", roomSortId=" + roomSortId +
                ", clientSortId=" + clientSortId +
                ", switchStatus=" + switchStatus +
                ", errorCode=" + getErrorCode() +
                ", isShowAllSubItems=" + isShowAllSubItems +
                ", statusTip=" + getStatusTip() +
                ", iconUrl='" + iconUrl + '\'' +
                ", deviceUiBeanList=" + deviceUiBeanListToString() +
                ", mRoomBelongList=" + roomBelongListToString() +
                getMonitorUIBean() +
                ", mBleOnlineStatus=" + (mBleOnlineStatus == null ? "null" : mBleOnlineStatus.getDesc()) +
                '}';
    }

    /**
     * Every entry is followed by a comma, including the last, as in "[a,b,]"; a null list prints
     * "null", unlike an empty list's "[]".
     */
    private String deviceUiBeanListToString() {
        if (deviceUiBeanList == null) {
            return "null";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (ClientDpUiBean clientDpUiBean : deviceUiBeanList) {
            stringBuilder.append(clientDpUiBean.toString());
            stringBuilder.append(",");
        }
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    private String roomBelongListToString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (Long id : getRoomBelongList()) {
            stringBuilder.append(id);
            stringBuilder.append(",");
        }
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Fields left out of toString, such as isUpdating, activeTime, roomBelong, category, tag
        // and the sensor list, do not affect equality; cards differing only there compare equal.
        return toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        // The string is rebuilt on every call, including every nested ClientDpUiBean, so hashing
        // cost grows with the number of sub items.
        return toString().hashCode();
    }
}

/*
 * Error codes for device publishing and mesh operations, as string constants grouped by prefix:
 * 102xx for offline publish cases, 110xx for publish data and signing problems, and 130xx for mesh
 * state and product problems.
 */
package com.tuya.smart.bluemesh.constant;

public class MeshErrorCode {

    public static final String DEV_PUBLISH_DPS_BY_INTRANET_FAILURE_WITH_OFFLINE = "10201";//局域网模式，发送dp指令设备离线
    public static final String DEV_PUBLISH_DPS_BY_CLOUD_FAILURE_WITH_OFFLINE = "10202";//服务器模式，发送dp指令设备离线
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_OFFLINE = "10203";//未知模式，发送dp指令设备离线

    /**
     * These codes have no inline notes, and the values are not contiguous: 11005 is followed by
     * 11009.
     */
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_DP_FORMAT_ERROR = "11001";
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_DEV_REMOVED = "11002";
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_AES_BYTES_IS_NULL = "11003";
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_SIGN_IS_NULL = "11004";
    public static final String DEV_PUBLISH_ERROR = "11005";
    public static final String DEV_PUBLISH_DPS_DATA_IS_NULL = "11009";

    /**
     * The 130xx codes cover the mesh itself rather than a single device publish.
     */
    public static final String BLUE_MESH_SUB_DEV_LIST_IS_NULL = "13001"; //서브장치목록이 비어 있습니다.
    public static final String BLUE_MESH_IS_NOT_ONLINE = "13002"; //메쉬가 온라인 상태가 아닙니다.
    public static final String BLUE_MESH_IS_NOT_EXIST = "13003"; // 메쉬가 없습니다.
    public static final String BLUE_MESH_PUBLISH_DPS_FORMAT_ERROR = "13004"; //보내는 명령어형식 에러
    public static final String BLUE_MESH_MESSAGE_PV_IS_NOT_SUPPORT = "13005"; // 지원되지 않는통신프로토콜
    public static final String BLUE_MESH_PRODUCT_IS_NOT_EXIST = "13006"; // 제품이 존재하지 않습니다.
}

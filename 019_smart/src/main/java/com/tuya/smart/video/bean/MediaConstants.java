/*
 * Extra keys for passing a media item to the viewer. The first two match VideoActivity's own
 * constants, and the rest match the literal keys VideoActivity reads and forwards for encrypted
 * video and audio.
 */
package com.tuya.smart.video.bean;

public final class MediaConstants {

    /** 必须字段 视频\图片地址 */
    public static final String MESSAGE_MEDIA_URL = "message_media_url";
    /** 必须字段 {@link MediaType} 的数值 */
    public static final String MESSAGE_MEDIA_TYPE = "message_media_type";

    /** not required */
    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";

    public static final String MESSAGE_OBJ = "message_obj";
    public static final String MESSAGE_MEDIA_SCHEME = "message_media_scheme";
    public static final String MESSAGE_MEDIA_TITLE = "message_media_title";
    public static final String MESSAGE_MEDIA_DATE = "message_media_date";
}

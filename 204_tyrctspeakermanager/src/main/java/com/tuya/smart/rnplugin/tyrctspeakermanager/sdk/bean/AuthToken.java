/*
 * Holds a third-party account token that fastjson fills from JSON, where the key headImgUrl goes
 * into avatar, and turns it into a ThirdAuthToken.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class AuthToken implements Serializable {

    public int id;
    public String openId;
    public String accessToken;
    public String nickname;
    @JSONField(name = "headImgUrl")
    public String avatar; //头像资源URL
    public String uid;
    public String type;
    public int expiresIn;

    /**
     * Builds a new ThirdAuthToken with null strings replaced by empty ones and an empty refresh
     * token. expiresIn becomes text, so 7200 becomes "7200".
     */
    public ThirdAuthToken toThirdAuthToken() {
        ThirdAuthToken authToken = new ThirdAuthToken();
        authToken.setAccess_token(this.accessToken == null ? "" : this.accessToken);
        authToken.setRefresh_token("");
        authToken.setExpires_in(String.valueOf(this.expiresIn));
        authToken.setType(this.type == null ? "" : this.type);
        authToken.setNickname(this.nickname == null ? "" : this.nickname);
        authToken.setHead_img_url(this.avatar == null ? "" : this.avatar);
        return authToken;
    }
}

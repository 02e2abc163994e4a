/*
 * Holds a camera's cloud connection config in public fields that a JSON binder or direct
 * assignment can fill, with getters and a few setters. Three nested classes hold the sub-objects:
 * P2pConfig, AudioAttributes and FishEyeClarity. Only P2pConfig is turned back into text, by
 * getP2PConfigStr.
 */
package com.tuya.smart.camera.ipccamerasdk.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A camera's connection config from the cloud (session init / config requests): the P2P ids,
 * password and P2P config, with the audio and clarity attributes the panels read.
 */
public class CameraInfoBean {
    public String id;
    public String p2pId;
    public String password;
    public int p2pPolicy;
    public int p2pSpecifiedType;
    /**
     * Null when the reply carried no P2P config, and getP2PConfigStr then returns null instead of
     * serializing.
     */
    public P2pConfig p2pConfig;
    public String panoramicInfo;
    public AudioAttributes audioAttributes;
    /**
     * fastjson binds this misspelled name, so renaming the field or its getter would stop it being
     * filled.
     */
    public int vedioClarity;
    public int videoNum;

    public String getId() {
        return id;
    }

    public String getP2pId() {
        return p2pId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getP2pPolicy() {
        return p2pPolicy;
    }

    public int getP2pSpecifiedType() {
        return p2pSpecifiedType;
    }

    public P2pConfig getP2pConfig() {
        return p2pConfig;
    }

    public void setP2pConfig(P2pConfig p2pConfig) {
        this.p2pConfig = p2pConfig;
    }

    /** The P2P config as JSON text (the token a type-4 connect carries). */
    public String getP2PConfigStr() {
        // fastjson writes initStr, p2pKey and ices from the public getters and fields. Null
        // members are left out, as fastjson does by default.
        return p2pConfig == null ? null : JSON.toJSONString(p2pConfig);
    }

    public String getPanoramicInfo() {
        return panoramicInfo;
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    public int getVedioClarity() {
        return vedioClarity;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public static class P2pConfig {
        public String initStr;
        public String p2pKey;
        /**
         * Typed as Object, so whatever JSON shape the cloud sends is kept as parsed and serialized
         * back unchanged.
         */
        public Object ices;

        public String getInitStr() {
            return initStr;
        }

        public String getP2pKey() {
            return p2pKey;
        }

        public Object getIces() {
            return ices;
        }
    }

    public static class AudioAttributes {
        /**
         * Either list is null when the reply omits it, and callers must check before reading.
         */
        public List<Integer> callMode;
        public List<Integer> hardwareCapability;

        public List<Integer> getCallMode() {
            return callMode;
        }

        public List<Integer> getHardwareCapability() {
            return hardwareCapability;
        }
    }

    /** A fisheye view template for one clarity ("SD" or "HD"). */
    public static class FishEyeClarity {
        public String clarity;
        public String param;

        public String getClarity() {
            return clarity;
        }

        public String getParam() {
            return param;
        }
    }
}

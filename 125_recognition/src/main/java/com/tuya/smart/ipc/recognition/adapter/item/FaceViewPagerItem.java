/*
 * Mutable holder for one face photo shown as a pager page: scene and face image paths, time,
 * location text, id, an untyped encryption object and a choice state. AddFaceModel builds one from
 * each FacePhoto, putting the device name into location. The constructor gives only the choice
 * state a default, and the setters can replace any field afterwards.
 */
package com.tuya.smart.ipc.recognition.adapter.item;

public class FaceViewPagerItem {
    /**
     * Background (scene) image path
     */
    private String backGround;
    /**
     * Profile (face) image path
     */
    private String profile;
    /**
     * create image time
     */
    private String time;
    /**
     * image location
     */
    private String location;
    /**
     * Profile photo id
     */
    private String id;

    /**
     * Encryption info of the images
     */
    private Object encryption;

    /**
     * Choice state, -1 until something is chosen
     */
    private int beChoosed;

    /**
     * Every argument is stored as given, with no null or format checks; the misspelled backgroud
     * parameter fills backGround.
     */
    public FaceViewPagerItem(String backgroud, String profile, String time, String location, String id, Object encryption) {
        this.backGround = backgroud;
        this.profile = profile;
        this.time = time;
        this.location = location;
        this.id = id;
        // Set here regardless of the arguments, so a new item always starts unchosen until
        // setBeChoosed is called.
        beChoosed = -1;
        this.encryption = encryption;
    }

    public int getBeChoosed() {
        return beChoosed;
    }

    public void setBeChoosed(int beChoosed) {
        this.beChoosed = beChoosed;
    }

    public String getBackGround() {
        return backGround;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Typed as Object, so callers must cast it to whatever type the FacePhoto supplied.
     */
    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }
}

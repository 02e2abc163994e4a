/*
 * Mutable bean for one face record: two integer ids, a picture file size, a picture name and a
 * checked flag, each with a plain getter and setter.
 */
package com.tutk.rdt;

public class FaceInfo {

    private int familarId;

    private int faceId;

    private int filePicSize;

    private String facePicName;

    /**
     * Defaults to false and changes only through setChecked, independent of the other fields.
     */
    private boolean checked;

    public int getFamilarId() {
        return familarId;
    }

    public void setFamilarId(int familarId) {
        this.familarId = familarId;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public int getFilePicSize() {
        return filePicSize;
    }

    public void setFilePicSize(int filePicSize) {
        this.filePicSize = filePicSize;
    }

    public String getFacePicName() {
        return facePicName;
    }

    public void setFacePicName(String facePicName) {
        this.facePicName = facePicName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

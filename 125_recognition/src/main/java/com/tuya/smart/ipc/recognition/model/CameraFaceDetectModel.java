/*
 * Model for the face detection screen. It keeps two caller-supplied lists, known faces and
 * strangers, and reports whether each is non-empty. It reads and switches face recognition through
 * the inherited MQTT manager and combines two capability flags into an AIRecognitionState. With no
 * manager, isOpenFace returns false, setOpenFace does nothing and the state is NONE.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;

import java.util.ArrayList;
import java.util.List;

public class CameraFaceDetectModel extends BaseFaceModel{
    private List<FaceDetectItem> faceDetectItemList ;//face list
    private List<FaceDetectItem> faceStrangerItemList ;//stranger face list

    /**
     * The cast requires the stored list to be an ArrayList or null; any other List type fails
     * here, and the same holds for getFaceList.
     */
    public ArrayList<FaceDetectItem> getFaceStrangerItemList() {
        return (ArrayList<FaceDetectItem>)faceStrangerItemList;
    }

    public void setFaceStrangerItemList(List<FaceDetectItem> faceStrangerItemList) {
        this.faceStrangerItemList = faceStrangerItemList;
    }

    public void setFaceDetectItemList(List<FaceDetectItem> faceDetectItemList) {
        this.faceDetectItemList = faceDetectItemList;
    }

    public ArrayList<FaceDetectItem> getFaceList() {
        return (ArrayList<FaceDetectItem>)faceDetectItemList;
    }

    public boolean isHaveList(int item) {
        // item 0 is the face list, any other the stranger list
        if(item== 0){
            // A null list and an empty list both count as having no list.
            return null!=faceDetectItemList&& faceDetectItemList.size()>0;
        }
        return null!=faceStrangerItemList&& faceStrangerItemList.size()>0;
    }

    /**
     * ALL means both capabilities, SERVICE only value-added service, FACE only face recognition,
     * NONE neither or no manager.
     */
    public enum AIRecognitionState {
        ALL, SERVICE, FACE, NONE;
    }

    public CameraFaceDetectModel(Context _context, SafeHandler _handler, String _devId) {
        super(_context, _devId, _handler);
    }

    public boolean isOpenFace(){
        if (mMQTTCamera == null) {
            return false;
        }
        return mMQTTCamera.isOpenFaceRecognition();
    }

    public void setOpenFace(boolean isOpen){
        if (mMQTTCamera == null) {
            return ;
        }
        mMQTTCamera.enableFaceRecognition(isOpen);
    }

    public AIRecognitionState getRecognitionState() {
        if (mMQTTCamera != null) {
            boolean aiValueAdded = mMQTTCamera.isSupportAIValueAddedService();
            boolean faceRecongnition = mMQTTCamera.isSupportFaceRecognition();
            // With value-added service true and face recognition false this returns SERVICE; with
            // both false it falls through to NONE.
            if (aiValueAdded && faceRecongnition) {
                return AIRecognitionState.ALL;
            } else if (aiValueAdded) {
                return AIRecognitionState.SERVICE;
            } else if (faceRecongnition) {
                return AIRecognitionState.FACE;
            }
        }
        return AIRecognitionState.NONE;
    }

}

/*
 * Keeps the face photos for a pager as FaceViewPagerItem objects, together with the index of the
 * page in view. initFaceList replaces the list contents by converting each FacePhoto, and
 * getCurFaceItemId reads the id at curIndex. setCurIndex stores any value; only reads check it
 * against the list size.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.recognition.adapter.item.FaceViewPagerItem;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;

import java.util.ArrayList;
import java.util.List;

public class AddFaceModel extends BaseModel {

    /**
     * Not clamped by setCurIndex and not reset by initFaceList, so it can point past a shorter new
     * list.
     */
    private int curIndex=0;
    private List<FaceViewPagerItem> faceViewPagerItemList;

    public AddFaceModel(Context ctx, SafeHandler mHandler) {
        super(ctx, mHandler);
        faceViewPagerItemList=new ArrayList<>();
    }

    public List<FaceViewPagerItem> getFaceViewPageItems(){
       return faceViewPagerItemList;
    }

    public int viewPagerSize(){
        return  null!=faceViewPagerItemList?faceViewPagerItemList.size():0;
    }
    public int getCurIndex(){
        return  curIndex;
    }

    public int getFaceSum(){
        return  null==faceViewPagerItemList?0:faceViewPagerItemList.size();
    }

    public void setCurIndex(int index){
        L.i("setCurIndex",index+"");
        this.curIndex=index;
    }

    /**
     * Returns "" when curIndex is at or past the end (size 3, index 3) or the slot holds null.
     * Only the upper bound is checked, so the index must not be negative.
     */
    public String getCurFaceItemId(){
        if(curIndex<viewPagerSize()){
           return (null==faceViewPagerItemList.get(curIndex))?"":faceViewPagerItemList.get(curIndex).getId();
        }
        return "";
    }

    /**
     * Clears in place, so a list already returned by getFaceViewPageItems shows the new contents.
     * faceLists must be non-null for the loop.
     */
    public void initFaceList(List<FacePhoto> faceLists) {
        if(null!=faceViewPagerItemList){
            faceViewPagerItemList.clear();
        }else{
            faceViewPagerItemList=new ArrayList<>();
        }
        for (FacePhoto facePhoto : faceLists) {
            faceViewPagerItemList.add(convertFacePhotoToFaceViewPagerItem(facePhoto));
        }

    }

    private FaceViewPagerItem convertFacePhotoToFaceViewPagerItem(FacePhoto facePhoto){
        // The device name is stored as the item's location.
        return new FaceViewPagerItem(facePhoto.getScenePath(),facePhoto.getFacePath(),facePhoto.getCreateTime(),facePhoto.getDevName(),facePhoto.getId(),facePhoto.getEncryption());
    }


    @Override
    public void onDestroy() {

    }
}

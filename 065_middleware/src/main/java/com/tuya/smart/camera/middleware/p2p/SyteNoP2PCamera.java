/*
 * Implements ISyteNoCamera over an ICameraP2P whose class is chosen at runtime: the constructor
 * asks CameraStrategy for the class matching the private camera type and builds it by reflection,
 * so a failure surfaces as one of the declared reflection exceptions when the object is made.
 */
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.lang.reflect.InvocationTargetException;

public class SyteNoP2PCamera implements ISyteNoCamera {

    /**
     * Assigned once in the constructor and never null afterwards, since newInstance either returns
     * an object or throws.
     */
    private ICameraP2P mCameraP2P;

    /**
     * The private type only picks the class; it is not stored.
     */
    public SyteNoP2PCamera(int cameraPrivateType) throws IllegalAccessException,
            ClassNotFoundException, NoSuchMethodException, InstantiationException, InvocationTargetException {
        Class<?> api = CameraStrategy.getCamera(cameraPrivateType);
        // getConstructor finds only a public no-argument constructor, else NoSuchMethodException;
        // a constructor that throws surfaces as InvocationTargetException; a class not
        // implementing ICameraP2P fails the cast with an unchecked ClassCastException.
        mCameraP2P = (ICameraP2P) api.getConstructor().newInstance();
    }

    @Override
    public String getAPIVersion() {
        // Callers must accept a null version string.
        return null;
    }

    @Override
    public void registorOnDelegateCameraListener(OnP2PCameraListener onP2PCameraListener) {

    }

    @Override
    public void unRegistorOnDelegateCameraListener() {

    }

    @Override
    public void generateCameraView(final Object displayer) {

    }

    @Override
    public void destroyCameraView() {

    }

    @Override
    public void createDevice(String uid, String password, String p2pType, int camera_id, String ctx, boolean isShare) {

    }

    @Override
    public void connect(String... uris) {

    }

    @Override
    public void connectPlayback() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void startPreview() {

    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public void snapshot(String savePath, Context oncompletion, ICameraP2P.PLAYMODE playMode) {

    }

    @Override
    public int startRecordLocalMp4(String dir, String fileName, Context ctx) {
        return 0;
    }

    @Override
    public int startRecordLocalMp4WithoutAudio(String dir, String fileName, Context ctx) {
        return 0;
    }

    @Override
    public int stopRecordLocalMp4() {
        return 0;
    }

    @Override
    public void startAudioTalk() {

    }

    @Override
    public int stopAudioTalk() {
        return 0;
    }

    @Override
    public void getVideoClarity() {

    }

    @Override
    public void setVideoClarity(int defaltDefinition) {

    }

    @Override
    public int getMute(ICameraP2P.PLAYMODE playMode) {
        return 0;
    }

    @Override
    public void setMute(ICameraP2P.PLAYMODE playMode, int mode, Context ctx) {

    }

    @Override
    public void startPlayBack(int year, int month, int day) {

    }

    @Override
    public void pausePlayBack() {

    }

    @Override
    public void resumePlayBack() {

    }

    @Override
    public void stopPlayBack() {

    }

    @Override
    public void queryRecordDaysByMonth(int year, int month) {

    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day) {

    }

    @Override
    public void onDestroy() {

    }
}

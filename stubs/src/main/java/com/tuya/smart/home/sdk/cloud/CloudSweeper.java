// Stand-in for the sweeper SDK over the in-memory cloud: each robot's files sit in the cloud storage under its bucket
// ("sweeper-<devId>"); what a robot uploads (upload, the robot's side) becomes its current map or route and goes to the
// data channel's listeners on the main thread.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeper;
import com.tuya.smart.android.sweeper.ITuyaSweeperDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperDataBean;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CloudSweeper implements ITuyaSweeper {
    public static final CloudSweeper INSTANCE = new CloudSweeper();
    public static final int MAP = 0;
    public static final int ROUTE = 1;
    private final List<ITuyaSweeperDataListener> listeners = new CopyOnWriteArrayList<>();

    private static String bucket(String devId) {
        return "sweeper-" + devId;
    }

    @Override
    public void updateCloudConfig(String devId, ITuyaCloudConfigCallback callback) {
        boolean known = InMemoryCloud.get().device(devId) != null;
        InMemoryCloud.main(() -> {
            if (known) {
                callback.onConfigSuccess(bucket(devId));
            } else {
                callback.onConfigError(InMemoryCloud.ERR_NOT_FOUND, InMemoryCloud.message(InMemoryCloud.ERR_NOT_FOUND));
            }
        });
    }

    /** The url of a file in a bucket; empty when the storage has no such file. */
    @Override
    public String getCloudFileUrl(String bucket, String path) {
        String key = bucket + "/" + path;
        return CloudStorage.get(key) == null ? "" : CloudStorage.url(key);
    }

    @Override
    public void getSweeperCurrentPath(String devId, ITuyaResultCallback<SweeperPathBean> callback) {
        List<JSONObject> paths = InMemoryCloud.get().records("sweeper:" + devId);
        InMemoryCloud.main(() -> {
            if (paths.isEmpty()) {
                callback.onError(InMemoryCloud.ERR_NOT_FOUND, "the robot has uploaded no map");
            } else {
                callback.onSuccess(paths.get(paths.size() - 1).toJavaObject(SweeperPathBean.class));
            }
        });
    }

    @Override
    public void startConnectSweeperDataChannel(ITuyaSweeperDataListener listener) {
        listeners.add(listener);
    }

    /** The robot's side: it uploads a map (MAP) or route (ROUTE) file under a path of its bucket. */
    public void upload(String devId, int type, String path, byte[] content) {
        InMemoryCloud c = InMemoryCloud.get();
        String key = bucket(devId) + "/" + path;
        JSONObject file = new JSONObject();
        file.put("cloudKey", key);
        file.put("bytes", content);
        JSONObject current;
        synchronized (c) {
            c.records("storage.file").removeIf(o -> key.equals(o.getString("cloudKey")));
            c.records("storage.file").add(file);
            List<JSONObject> paths = c.records("sweeper:" + devId);
            current = paths.isEmpty() ? new JSONObject() : (JSONObject) paths.get(paths.size() - 1).clone();
            current.put(type == MAP ? "mapPath" : "routePath", path);
            paths.add(current);
        }
        SweeperDataBean bean = new SweeperDataBean(devId, type, path);
        for (ITuyaSweeperDataListener l : listeners) {
            InMemoryCloud.main(() -> l.onSweeperDataReceived(bean));
        }
    }
}

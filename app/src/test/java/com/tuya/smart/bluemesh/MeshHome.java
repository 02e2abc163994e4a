package com.tuya.smart.bluemesh;

import static com.tuya.smart.deviceconfig.PairingScreens.*;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.CloudBlueMeshConfig;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/**
 * The mesh tests' start: a signed-in user's home with a mesh network of two lights (kind 1011) and a plug of another
 * kind, all online; their end: screens closed, signed out.
 */
public abstract class MeshHome {
    protected final InMemoryCloud cloud = InMemoryCloud.get();
    protected HomeBean home;
    protected String meshId;
    protected DeviceBean light1;
    protected DeviceBean light2;
    /** What the callback was answered, in order: "ok" or the error code. */
    protected final List<String> answers = new ArrayList<>();
    protected final IResultCallback answer = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            answers.add(code);
        }

        @Override
        public void onSuccess() {
            answers.add("ok");
        }
    };

    @Before
    public void setUp() {
        home = startPairing();
        meshId = CloudBlueMeshConfig.create(home.getHomeId(), new BlueMeshBean(), "Mesh").getMeshId();
        light1 = node("Light 1", "1011", "0101");
        light2 = node("Light 2", "1011", "0201");
        node("Plug", "2012", "0301");
    }

    @After
    public void tearDown() {
        endPairing();
    }

    private DeviceBean node(String name, String kind, String nodeId) {
        DeviceBean d = cloud.activate(cloud.newActivatorToken(home.getHomeId()), name, null);
        d.setMeshId(meshId);
        d.setBleMesh(true);
        d.setCategory(kind);
        d.setNodeId(nodeId);
        return d;
    }

    /** A mesh group of lights at the local id, with those members. */
    protected GroupBean meshGroup(String localId, DeviceBean... members) {
        List<String> ids = new ArrayList<>();
        for (DeviceBean d : members) {
            ids.add(d.getDevId());
        }
        GroupBean g = cloud.createGroup(home.getHomeId(), "G" + localId, null, ids);
        g.setMeshId(meshId);
        g.setLocalId(localId);
        g.setCategory("1011");
        return g;
    }
}

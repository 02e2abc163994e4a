/*
 * Checks that the home plug-in's room cache picks up a rename and a new room order once the cloud
 * answers them, merges later room lists rather than replacing them, and is emptied when the
 * plug-in is destroyed. Each callback records its outcome in heard, so one assertion on that list
 * checks both that every call answered and the order they answered in. The main looper has to be
 * idled before each such assertion, because the answers arrive as posted work.
 */
package com.tuya.sdk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.home.cache.TuyaRoomCache;
import com.tuya.sdk.home.model.HomeKitModel;
import com.tuya.sdk.home.model.RoomKitModel;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.syteno.stencil.CloudData;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home plug-in's room cache follows the changes the cloud confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCacheRulesTest {

    /**
     * Each entry reads "name:ok" or "name:error:<code>", in the order the callbacks ran.
     */
    private final List<String> heard = new ArrayList<>();

    private IResultCallback result(final String name) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                heard.add(name + ":error:" + code);
            }

            @Override
            public void onSuccess() {
                heard.add(name + ":ok");
            }
        };
    }

    /**
     * The cache is given copies, so a name or order change can only reach it through the models'
     * updates, not through sharing the cloud's own beans.
     */
    private static RoomBean copy(RoomBean room) {
        RoomBean c = new RoomBean();
        c.setRoomId(room.getRoomId());
        c.setName(room.getName());
        c.setDisplayOrder(room.getDisplayOrder());
        return c;
    }

    @Test
    public void roomRenameAndOrderReachTheCache() {
        ITuyaHomePlugin plugin = PluginManager.service(ITuyaHomePlugin.class);
        // Destroying the plug-in first empties caches that earlier tests may have filled.
        plugin.onDestroy();
        CloudData.signIn("owner@example.com");
        HomeBean home = InMemoryCloud.get().createHome("Home", 0, 0, "", Arrays.asList("Hall", "Bedroom"));
        RoomBean hall = home.getRooms().get(0);
        RoomBean bed = home.getRooms().get(1);
        TuyaRoomCache cache = TuyaRoomCache.getInstance();
        cache.addRoomList(Arrays.asList(copy(hall), copy(bed)));

        new RoomKitModel(hall.getRoomId()).updateRoom("Living room", result("rename"));
        new HomeKitModel(home.getHomeId()).sortRoom(Arrays.asList(bed.getRoomId(), hall.getRoomId()), result("sort"));
        shadowOf(Looper.getMainLooper()).idle();

        // "rename" comes before "sort" because that is the order the two calls were made.
        assertEquals("[rename:ok, sort:ok]", heard.toString());
        assertEquals("Living room", cache.getRoom(hall.getRoomId()).getName());
        // Only the relative order is checked: after the sort, bed's displayOrder has to be lower
        // than hall's, whatever the actual numbers are.
        assertTrue(cache.getRoom(bed.getRoomId()).getDisplayOrder() < cache.getRoom(hall.getRoomId()).getDisplayOrder());

        // A later list merges: rooms missing from it stay cached.
        RoomBean study = new RoomBean();
        // The id is offset from hall's so that it does not match a room already in the cache.
        study.setRoomId(hall.getRoomId() + 1000);
        study.setName("Study");
        cache.addRoomList(Arrays.asList(study));
        // The two rooms still cached plus the new one make 3; a cache that replaced its list would
        // hold 1.
        assertEquals(3, cache.getHomeList().size());

        // Leaving the home plug-in empties its caches.
        plugin.onDestroy();
        assertNull(cache.getRoom(hall.getRoomId()));
        // Sorting rooms the cache doesn't hold yet still answers.
        new HomeKitModel(home.getHomeId()).sortRoom(Arrays.asList(hall.getRoomId(), bed.getRoomId()), result("sort again"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[rename:ok, sort:ok, sort again:ok]", heard.toString());
    }
}

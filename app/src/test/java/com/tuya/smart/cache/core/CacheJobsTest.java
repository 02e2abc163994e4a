/*
 * Exercises CacheManager through put, the two timed reads, remove, getAllKeys and clearAll, using
 * managers that open and the obj builder create. The restart test writes with one manager and
 * reads, checks the files, then removes with a second manager over the same directory. The other
 * cache tests check the age and stale timestamps on read, and eviction under a disk size limit.
 * Each cache test uses its own directory under the app's cache dir, so only managers opened within
 * one test share disk state. The last test checks that initializing OptimusUtil adds one log
 * record to the in-memory cloud that carries the SDK version.
 */
package com.tuya.smart.cache.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.OptimusUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.syteno.stencil.CloudData;
import com.tuya.smart.sdk.bean.cache.CacheObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared two-tier cache (memory in front of an encrypted disk LRU store), and the report of
 * the SDK versions in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheJobsTest {

    /**
     * Every manager here gets the same encrypt key, so a second open over a directory reads what
     * an earlier one wrote.
     */
    private static CacheManager open(File dir) {
        return new CacheManager(new CacheManager.Config.Builder()
                .diskDirectory(dir)
                .diskCacheEncryptKey("device-cache-key")
                .maxMemorySize(10)
                .build());
    }

    /**
     * maxAge and maxStale are absolute epoch-millisecond instants, not durations; the tests pass
     * now plus or minus an offset.
     */
    private static <T> CacheObj<T> obj(String key, T content, long maxAge, long maxStale) {
        return new CacheObj.Builder<T>().withKey(key).withContent(content)
                .withMaxAgeTimestamp(maxAge).withMaxStaleTimestamp(maxStale).build();
    }

    @Test
    public void putThenReadBackAfterRestartFromEncryptedDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "CACHE_MANAGER");
        // One minute ahead, so the entry stays inside both its age and stale windows for the whole
        // test.
        long future = System.currentTimeMillis() + 60_000;
        ArrayList<String> devIds = new ArrayList<>();
        devIds.add("lock-1");
        devIds.add("plug-2");

        // put returns true once the entry is stored; the manager is dropped at once, leaving only
        // the disk tier behind.
        assertTrue(open(dir).put(obj("home:7:devices", devIds, future, future)));

        // A new manager (a restart) has an empty memory tier and reads the disk tier.
        CacheManager restarted = open(dir);
        CacheObj<List<String>> read = restarted.getBeforeMaxAge("home:7:devices");
        assertNotNull(read);
        assertEquals(devIds, new ArrayList<>(read.content));
        assertTrue(restarted.getAllKeys().contains("home:7:devices"));

        // Keys and contents are stored encrypted: no file holds the plain text.
        for (File f : dir.listFiles()) {
            // Every file in the directory is read as text, journals included, and the file name is
            // the assertion message, so a failure names the file that held plain text.
            String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
            assertFalse(f.getName(), text.contains("plug-2") || text.contains("home:7:devices"));
        }

        assertTrue(restarted.remove("home:7:devices"));
        // A fresh manager has an empty memory tier, so null even from the stale read shows that
        // remove also cleared the disk entry.
        assertNull(open(dir).getBeforeMaxStale("home:7:devices"));
    }

    @Test
    public void ageAndStaleWindows() {
        Application app = RuntimeEnvironment.getApplication();
        CacheManager cache = open(new File(app.getCacheDir(), "windows"));
        // Taken once so both entries are timed against one instant: "stale" left its age window 1
        // s ago and stays readable for 60 s more.
        long now = System.currentTimeMillis();

        // Past its max age but within max stale: only the stale read returns it.
        cache.put(obj("stale", "v1", now - 1_000, now + 60_000));
        assertNull(cache.getBeforeMaxAge("stale"));
        assertEquals("v1", cache.<String>getBeforeMaxStale("stale").content);

        // Past both: dropped from both tiers on read.
        cache.put(obj("expired", "v2", now - 2_000, now - 1_000));
        // This entry passed its age 2 s ago and its stale limit 1 s ago, so even the stale read
        // rejects it.
        assertNull(cache.getBeforeMaxStale("expired"));
        assertFalse(cache.getAllKeys().contains("expired"));

        assertTrue(cache.clearAll());
        assertTrue(cache.getAllKeys().isEmpty());
    }

    /** A full disk tier drops the entry used longest ago: one just read outlives one written after it. */
    @Test
    public void fullDiskTierDropsTheLeastRecentlyRead() {
        Application app = RuntimeEnvironment.getApplication();
        long future = System.currentTimeMillis() + 60_000;
        File probe = new File(app.getCacheDir(), "probe");
        open(probe).put(obj("a", "v", future, future));
        // The size of one stored entry, taken from the probe directory with journal files left
        // out; the limit below is 2.5 entries, e.g. 100-byte files give 250, so a and b fit (200)
        // and c would need 300.
        long size = new File(probe, probe.list((d, n) -> !n.startsWith("journal"))[0]).length();
        // skipMemory makes every read go to the disk tier, so recency is the disk store's own.
        CacheManager cache = new CacheManager(new CacheManager.Config.Builder().diskDirectory(new File(app.getCacheDir(), "lru"))
                .diskCacheEncryptKey("device-cache-key").skipMemory(true).maxDiskSize(size * 5 / 2).build());
        cache.put(obj("a", "v", future, future));
        cache.put(obj("b", "v", future, future));
        // This read makes a more recent than b, though b was written later.
        assertNotNull(cache.getBeforeMaxAge("a"));
        cache.put(obj("c", "v", future, future));
        assertNotNull(cache.getBeforeMaxAge("a"));
        // Putting c passed the limit, and b, the entry read longest ago, was the one dropped.
        assertNull(cache.getBeforeMaxAge("b"));
    }

    @Test
    public void sdkVersionsReportedToTheCloud() throws Exception {
        CloudData.signIn("owner@example.com");
        // The loop below polls this same list's size, so it must reflect records added after this
        // call.
        List<JSONObject> logs = InMemoryCloud.get().records("log");
        int before = logs.size();
        // The earlier mNTY value is kept and restored in the finally block, even if init throws.
        boolean quiet = TuyaSmartNetWork.mNTY;
        TuyaSmartNetWork.mNTY = false;
        try {
            OptimusUtil.init(RuntimeEnvironment.getApplication());
            // Polls at most 100 times, 50 ms apart (about 5 s), and stops as soon as a record
            // arrives.
            for (int i = 0; i < 100 && logs.size() == before; i++) {
                Thread.sleep(50);
            }
        } finally {
            TuyaSmartNetWork.mNTY = quiet;
        }
        assertEquals(before + 1, logs.size());
        // The record's "data" field is a JSON array string; its first element is the event.
        JSONObject event = JSON.parseArray(logs.get(before).getString("data")).getJSONObject(0);
        // Without other category SDKs only the home SDK's own version goes out, under "0".
        assertEquals(TuyaSmartNetWork.mSdkVersion, event.getJSONObject("attributes").getString("0"));
        assertEquals("Release", event.getJSONObject("infos").getString("env"));
    }
}

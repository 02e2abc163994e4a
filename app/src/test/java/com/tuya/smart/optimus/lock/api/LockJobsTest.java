/*
 * Drives the Wi-Fi lock API against in-memory cloud data. Each test adds a lock through CloudData,
 * gets its ITuyaWifiLock from the lock manager, calls it with a Result holder and then drains the
 * main looper so the answers are in place before the asserts read them. One test creates and lists
 * a temporary password, then answers a remote unlock request raised by a reported data point. The
 * other checks the builder's required fields, a lock id the cloud does not know, and that the
 * stored record leaves out the plain password.
 */
package com.tuya.smart.optimus.lock.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.lock.api.bean.TempPassword;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.syteno.stencil.CloudData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The smart-lock API on the device stand-in: temporary passwords and remote unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {

    /** Result holder for one callback. */
    private static final class Result<T> implements ITuyaResultCallback<T> {
        /**
         * Both fields stay null until a callback fires, so a null error next to a TRUE value shows
         * that only the success path ran.
         */
        T value;
        String error;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onError(String code, String message) {
            // Code and message are joined with a colon: code "-1" and message "password is null"
            // give "-1:password is null", the exact string passwordRules expects.
            error = code + ":" + message;
        }
    }

    /**
     * Runs every task queued on the main looper, so answers delivered through it reach the Result
     * holders before they are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ITuyaWifiLock wifiLock(String devId) {
        ITuyaLockManager manager = TuyaOptimusSdk.getManager(ITuyaLockManager.class);
        // Fails with an assertion message instead of a NullPointerException on the next line when
        // no manager is returned.
        assertNotNull(manager);
        return manager.getWifiLock(devId);
    }

    @Test
    public void temporaryPasswordAndRemoteUnlock() {
        String lockId = CloudData.addWifiLock();
        ITuyaWifiLock lock = wifiLock(lockId);

        // Epoch milliseconds; to is one hour later, since 3,600,000 ms = 60 × 60 × 1000.
        long from = 1_700_000_000_000L;
        long to = from + 3_600_000L;
        Result<Boolean> created = new Result<>();
        lock.createTempPassword(new TempPasswordBuilder().name("Guest").password("246810")
                .effectiveTime(from).invalidTime(to), created);
        idle();
        assertEquals(null, created.error);
        assertEquals(Boolean.TRUE, created.value);

        Result<List<TempPassword>> list = new Result<>();
        lock.getTempPasswords(list);
        idle();
        // The lock is new in this test, so the one password just created is the whole list.
        assertEquals(1, list.value.size());
        TempPassword pwd = list.value.get(0);
        assertEquals("Guest", pwd.name);
        assertEquals(from, pwd.effectiveTime);
        assertEquals(to, pwd.invalidTime);

        // The lock asks for a remote unlock; the app hears it and agrees.
        final List<String> asked = new ArrayList<>();
        // The listener gets the device id and a number of seconds; with data point 9 reported as
        // 30 it records "<lockId>:30".
        lock.setRemoteUnlockListener((devId, second) -> asked.add(devId + ":" + second));
        CloudData.reportDps(lockId, "{\"9\":30}");
        idle();
        assertEquals("[" + lockId + ":30]", asked.toString());

        Result<Boolean> reply = new Result<>();
        // Agreeing ends with data point "10" of the lock set to Boolean TRUE in the cloud data, as
        // checked two lines below.
        lock.replyRemoteUnlock(true, reply);
        idle();
        assertEquals(Boolean.TRUE, reply.value);
        assertEquals(Boolean.TRUE, CloudData.dps(lockId).get("10"));
    }

    @Test
    public void passwordRules() {
        String lockId = CloudData.addWifiLock();
        ITuyaWifiLock lock = wifiLock(lockId);

        // Name and password are both required.
        try {
            // A missing password is refused synchronously with IllegalArgumentException, before
            // any callback or looper work.
            lock.createTempPassword(new TempPasswordBuilder().name("Guest"), new Result<>());
            fail("a temporary password without a password was accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            lock.createTempPassword(new TempPasswordBuilder().password("123456"), new Result<>());
            fail("a nameless password was accepted");
        } catch (IllegalArgumentException expected) {
        }

        // A lock the cloud doesn't know gives no key to encrypt with: nothing is sent.
        Result<Boolean> unknown = new Result<>();
        // The builder is valid here, so nothing is thrown; the refusal arrives through onError
        // once the looper is drained.
        wifiLock("no-such-lock").createTempPassword(new TempPasswordBuilder().name("A").password("1"), unknown);
        idle();
        assertEquals("-1:password is null", unknown.error);

        // The plain password never reaches the cloud (it is sent encrypted with the lock's local key).
        Result<Boolean> created = new Result<>();
        lock.createTempPassword(new TempPasswordBuilder().name("B").password("135790"), created);
        idle();
        assertTrue(created.value);
        String stored = CloudData.tempPasswords(lockId);
        assertTrue(stored.contains("\"name\":\"B\""));
        // The name is in the stored record but the six digits are not.
        assertFalse(stored.contains("135790"));
    }
}

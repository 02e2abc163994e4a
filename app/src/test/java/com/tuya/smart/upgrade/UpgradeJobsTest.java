package com.tuya.smart.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.UpdateCheckStatusEnum;
import com.tuya.smart.upgrade.update.UpdateConfirm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

/**
 * Check for an app update against the cloud and offer the download; then the version rules
 * the check rests on. The app's callers (guide screen, panel checks) belong to other parts, so a
 * short host screen shows the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {

    private static final String URL = "https://example.invalid/app-1.0.1.apk";

    @After
    public void tearDown() {
        InMemoryCloud.get().records("app.release").clear();
    }

    /** Publishes an app release in the cloud. */
    private static void publish(String version, int upgradeLevel) {
        JSONObject release = new JSONObject();
        InMemoryCloud.get().records("app.release").add(release);
        release.put("version", version);
        release.put("url", URL);
        release.put("upgradeLevel", upgradeLevel);
        release.put("title", "New version");
        release.put("message", "Faster and smaller");
    }

    /** A published release is found, the update dialog opens and "download" opens its link. */
    @Test
    public void checksForUpdateAndOffersDownload() {
        publish("1.0.1", 1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        UpdateDOWrapper wrapper = UpdateUtil.getUpdateInfo();
        assertEquals(UpdateCheckStatusEnum.UNDOWNLOADING, wrapper.getStatus());
        assertEquals("1.0.1", wrapper.getUpdateBean().getVersion());
        assertTrue(PreferencesGlobalUtil.getBoolean(UpdateManager.UPDATE_HAS_NEW_VERSION));

        UpdateConfirm.updateConfirm(wrapper, host);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView download = dialog.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm);
        assertEquals(host.getString(R.string.update_download_now_hint), download.getText().toString());
        download.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(URL, opened.getDataString());
    }

    /** Version rules: no release, the once-per-version prompt, and version comparison. */
    @Test
    public void updateCheckRules() {
        // nothing published: no new version, and the flag is cleared
        UpdateDOWrapper none = UpdateUtil.getUpdateInfo();
        assertEquals(UpdateCheckStatusEnum.NONEWVERSION, none.getStatus());
        assertNull(none.getUpdateBean());
        assertFalse(PreferencesGlobalUtil.getBoolean(UpdateManager.UPDATE_HAS_NEW_VERSION));

        // a level-1 release is new the first time it is seen, not the second time
        publish("1.0.2", 1);
        UpdateUtil.getUpdateInfo();
        assertTrue(PreferencesGlobalUtil.getBoolean(UpdateManager.UPDATE_NEW_VERSION_NOT_CACHE));
        UpdateUtil.getUpdateInfo();
        assertFalse(PreferencesGlobalUtil.getBoolean(UpdateManager.UPDATE_NEW_VERSION_NOT_CACHE));

        // a release that does not carry this app's version (1.0) is not offered
        publish("2.3.4", 1);
        assertEquals(UpdateCheckStatusEnum.NONEWVERSION, UpdateUtil.getUpdateInfo().getStatus());

        // dotted versions compare part by part; a longer equal prefix is newer
        assertEquals(1, UpdateUtil.compare("1.10.0", "1.9.9"));
        assertEquals(-1, UpdateUtil.compare("1.2", "1.2.1"));
        assertEquals(0, UpdateUtil.compare("3.0.x", "3.0.0"));
        try {
            UpdateUtil.compare("", "1.0");
            throw new AssertionError("empty version accepted");
        } catch (IllegalArgumentException expected) {
            // both versions are required
        }
    }
}

package com.tuya.smart.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.migration.activity.SubDeviceMigrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J148: the gateway migration code page, opened by its route; confirm is possible only with a code.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationJobsTest {

    @Test
    public void codePageNeedsACode() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("dev_name", "Hall gateway");
        // The gateway panel opens this page from its own screen.
        android.app.Activity panel = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UrlRouter.execute(panel, "syteNo://inputCodeMigration", extras);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SubDeviceMigrationActivity.class.getName(), intent.getComponent().getClassName());
        SubDeviceMigrationActivity page = Robolectric.buildActivity(SubDeviceMigrationActivity.class, intent).setup().get();

        assertTrue(((TextView) page.findViewById(R.id.tv_migration_dev_to_dev)).getText().toString().contains("Hall gateway"));
        EditText code = page.findViewById(R.id.et_input_code);
        code.setText("A1B2C3");
        assertTrue(page.findViewById(R.id.iv_device_code_confirm).isEnabled());
        code.setText("");
        assertFalse(page.findViewById(R.id.iv_device_code_confirm).isEnabled());
    }
}

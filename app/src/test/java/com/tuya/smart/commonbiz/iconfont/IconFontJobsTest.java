/*
 * Checks the icon font update from cloud record to served glyphs. The in-memory cloud is given a
 * font record whose URL points at a local file, a user signs in, the service is asked for an
 * update, and the main looper is drained so the posted work runs. When the MD5 digest matches, the
 * font is installed under the files directory, its version is stored in preferences, and its glyph
 * map is served. When the digest does not match, there is no installed file, no stored version and
 * no map, and a later request on the same instance can still install the font.
 */
package com.tuya.smart.commonbiz.iconfont;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.syteno.stencil.CloudData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * The device icon font: the cloud names a newer font, it is downloaded, verified and used.
 */
@RunWith(RobolectricTestRunner.class)
public class IconFontJobsTest {

    /**
     * Writes the font bytes to the path the cloud record points at. mkdirs creates the subfolder
     * if it is absent, and its result is ignored when the folder already exists; a second write
     * replaces the same file.
     */
    private static File cloudFont(Application app, byte[] bytes) throws Exception {
        File dir = new File(app.getCacheDir(), "cloud-files");
        dir.mkdirs();
        File f = new File(dir, "iconfont-v2.ttf");
        Files.write(f.toPath(), bytes);
        return f;
    }

    /**
     * Copies the bundled asset into memory in 4096-byte chunks. The loop stops once read returns
     * -1 at end of stream, and try-with-resources closes the asset stream even when a read throws.
     */
    private static byte[] readAsset(Application app, String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Builds the checksum in the form the cloud record carries: the raw MD5 digest, Base64-encoded
     * with NO_WRAP so that no trailing newline breaks the string comparison.
     */
    private static String md5Base64(byte[] bytes) throws Exception {
        return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP);
    }

    @Test
    public void downloadsVerifiedFontAndRendersItsGlyphs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AbsIconFontService service = MicroContext.findServiceByInterface(AbsIconFontService.class.getName());
        byte[] font = readAsset(app, "fonts/iconfont.ttf");
        File file = cloudFont(app, font);
        // The version, URL, checksum, size and map name are the values the service must read back;
        // the map string is passed through unchanged and checked at the end.
        CloudData.iconFont("2", "file:" + file.getAbsolutePath(), md5Base64(font), font.length, "iconfont1453162868556");

        CloudData.signIn("user@example.com");
        service.requestIconFontUpdate(app);
        // The update completes through work posted to the main looper, so idling it runs that work
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2", PreferencesGlobalUtil.getString("fonts_ttf_version"));
        File installed = new File(app.getFilesDir(), "fonts/iconfont.ttf");
        assertArrayEquals(font, Files.readAllBytes(installed.toPath()));
        assertEquals("iconfont1453162868556", service.getIconFontMap());
        assertNotNull(service.loadIconFont());
        // A known glyph name resolves to its entity text, while an unknown name yields an empty
        // string rather than null.
        assertEquals("&#xe643;", service.getIconFontContent("icon-dp_power"));
        assertEquals("", service.getIconFontContent("icon-unknown"));
    }

    @Test
    public void checksumMismatchDropsTheFileAndKeepsTheVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Its own instance, so the shared service is left as it was.
        AbsIconFontService service = new IconFontServiceImpl();
        byte[] font = "not the announced font".getBytes("UTF-8");
        File file = cloudFont(app, font);
        // The checksum is computed over different bytes, so verification fails even though the
        // announced size matches the file.
        CloudData.iconFont("3", "file:" + file.getAbsolutePath(), md5Base64("other".getBytes("UTF-8")), font.length, "iconfont3");

        CloudData.signIn("user@example.com");
        service.requestIconFontUpdate(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(PreferencesGlobalUtil.getString("fonts_ttf_version"));
        assertFalse(new File(app.getFilesDir(), "fonts/iconfont.ttf").exists());
        // Without a verified download the bundled font is used.
        assertNotNull(service.loadIconFont());
        // No map is served until a verified font has been installed.
        assertTrue(service.getIconFontMap() == null);

        // the cloud serves the right font later: the same instance asks again and installs it
        CloudData.iconFont("3", "file:" + file.getAbsolutePath(), md5Base64(font), font.length, "iconfont3");
        // The same instance is used again, not a fresh one, to show that a failed attempt does not
        // block a retry.
        service.requestIconFontUpdate(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", PreferencesGlobalUtil.getString("fonts_ttf_version"));
    }
}

package com.tuya.smart.scan;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.CloudActivator;
import com.tuya.smart.home.sdk.cloud.PhoneCamera;
import com.tuya.smart.scan.activity.ScanActivity;
import com.tuya.smart.scan.activity.ScanForCameraPermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The scanner ("scan") reads a code from what the camera sees (a picture file) and hands it on: a device's code
 * pairs the device into the home; a code the cloud does not know, and a picture without a code, are reported.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobTest {
    private HomeBean home;

    @Before
    public void setUp() {
        home = startPairing();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        PhoneCamera.look(null);
        endPairing();
    }

    /** The camera looks at a picture: the QR code of the text, or (null) a blank card. */
    private static void cameraSees(String text) throws Exception {
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFFFFFF);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    if (m.get(x, y)) {
                        picture.setPixel(x, y, 0xFF000000);
                    }
                }
            }
        }
        File file = File.createTempFile("camera", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhoneCamera.look(file.getPath());
    }

    private static Activity scanner() {
        Activity gate = route("scan", null);
        assertTrue(gate instanceof ScanForCameraPermissionActivity);
        return next(ScanActivity.class);
    }

    @Test
    public void scanADeviceCode() throws Exception {
        String plug = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidqrplug", "QR Code Plug");
        cameraSees(plug);
        scanner();
        later(1);
        assertNotNull("the device's pairing page opens", next(DeviceQRCodeConfigActivity.class));
        later(6);
        assertEquals(java.util.List.of("QR Code Plug"), deviceNames(home.getHomeId()));
    }

    @Test
    public void appLinksAreReadHereUnknownCodesAndPicturesWithoutACodeAreReported() throws Exception {
        cameraSees("hello");
        Activity scan = scanner();
        later(1);
        assertEquals("This code is not a device's code", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());

        // the app's own links (syteNo--...) are read by the app: a device's code to add
        String lock = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.CELLULAR, "pidnblock", "NB-IoT Lock");
        cameraSees("syteNo--addDevice?uuid=" + lock);
        scanner();
        later(1);
        assertEquals(java.util.List.of("NB-IoT Lock"), deviceNames(home.getHomeId()));

        // a web link in the app's own code opens only once the user agrees
        cameraSees("syteNo--browser?url=https://example.com/help");
        scanner();
        later(1);
        assertNull("nothing opens unasked", next());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Open this link? https://example.com/help"));

        cameraSees(null);
        scanner();
        later(1);
        assertEquals("No code can be read in the picture", ShadowToast.getTextOfLatestToast());
        assertNull("nothing is handed on", next());
        assertEquals(1, deviceNames(home.getHomeId()).size());
    }
}

package com.tuya.smart.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.uispecs.component.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * J155: pick images from the gallery (`gallerypicker`), from images the test puts in the media
 * store; and the pick limit.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {

    private ActivityController<GalleryPickerAct> controller;

    /** The picker screen closes (its picks are kept only while it is open). */
    @After
    public void closePicker() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void putImagesInMediaStore() {
        // the image library the grid draws with (its native loader has no library folder here)
        if (!Fresco.hasBeenInitialized()) {
            SoLoader.setInTestMode();
            Fresco.initialize(app());
        }
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        for (int i = 1; i <= 3; i++) {
            ContentValues image = new ContentValues();
            image.put("_id", i);
            image.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            image.put("mime_type", "image/jpeg");
            image.put("_size", 1000 * i);
            image.put("bucket_id", "camera");
            image.put("bucket_display_name", "Camera");
            image.put("orientation", 0);
            image.put("width", 640);
            image.put("height", 480);
            image.put("datetaken", 100 + i);
            app().getContentResolver().insert(MediaStore.Files.getContentUri("external"), image);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens the picker the way a screen does and waits for the media store query. */
    private GalleryPickerAct openPicker(int max) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putInt("max_picker", max);
        extras.putBoolean("isShowImage", true);
        UrlRouter.execute(from, "syteNo://gallerypicker", extras, 7);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        controller = Robolectric.buildActivity(GalleryPickerAct.class, intent).setup();
        GalleryPickerAct picker = controller.get();
        RecyclerView list = grid(picker);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return picker;
    }

    private static RecyclerView grid(Activity picker) {
        return (RecyclerView) ((android.view.ViewGroup) picker.findViewById(R.id.gallery_container)).getChildAt(0);
    }

    private static CheckBox check(Activity picker, int position) {
        return grid(picker).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_check);
    }

    @Test
    public void j155_picksImagesFromTheGallery() throws Exception {
        GalleryPickerAct picker = openPicker(9);
        assertEquals(3, grid(picker).getAdapter().getItemCount());

        check(picker, 0).performClick();
        check(picker, 2).performClick();
        TextView confirm = picker.findViewById(R.id.pick_confirm_btn);
        assertEquals("Confirm(2)", confirm.getText().toString());
        confirm.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("pickImgs");
        // newest first (date taken): images 3 and 1
        assertEquals(2, picked.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/3", picked.get(0));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", picked.get(1));
    }

    /** The limit: a pick over it is refused with a tip; unpicking frees a place again. */
    @Test
    public void pickLimit() throws Exception {
        GalleryPickerAct picker = openPicker(1);
        check(picker, 0).performClick();
        check(picker, 1).performClick();
        assertFalse(check(picker, 1).isChecked());
        assertEquals("You can choose up to 1 items", ShadowToast.getTextOfLatestToast());
        TextView confirm = picker.findViewById(R.id.pick_confirm_btn);
        assertEquals("Confirm(1)", confirm.getText().toString());

        check(picker, 0).performClick();
        assertEquals("Confirm", confirm.getText().toString());
        check(picker, 1).performClick();
        assertTrue(check(picker, 1).isChecked());
    }
}

/*
 * onCreate either crops the intent's image at once or starts a gallery pick whose result
 * onActivityResult sends into the same crop step. crop decodes, rotates by EXIF, cuts and
 * optionally scales in one createBitmap call, then writes and/or returns the result; crop always
 * ends with finish().
 */
package com.tuya.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops an image to the centred square. The image is the intent's data, or one picked from the
 * gallery when there is none. Extras: outputX/outputY (size of the result), MediaStore.EXTRA_OUTPUT
 * (where the JPEG is written), return-data (the bitmap goes back in the "data" extra).
 */
public class CropActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance does nothing here, so recreation does not start a second pick or
        // crop.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getData() != null) {
            crop(getIntent().getData());
        } else {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancelled pick or a missing URI ends the activity as cancelled.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri source) {
        try {
            Bitmap bitmap;
            // A null stream makes decodeStream return null, which is handled below as not an
            // image.
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + source);
            }
            // The square's side is the shorter edge: a 4000x3000 image gives 3000, cut from x=500,
            // y=0.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postRotate(ImageLoader.getMetadataRotation(this, source));
            int outputX = getIntent().getIntExtra("outputX", 0);
            int outputY = getIntent().getIntExtra("outputY", 0);
            if (outputX > 0 && outputY > 0) {
                // E.g. side 3000 and outputX 600 gives scale 0.2; missing or zero extras keep the
                // full-size square, and unequal values stretch it.
                matrix.postScale(outputX / (float) side, outputY / (float) side);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side, matrix, true);

            Intent result = new Intent();
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (OutputStream out = getContentResolver().openOutputStream(output)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                result.setData(output);
            }
            if (getIntent().getBooleanExtra("return-data", false)) {
                result.putExtra("data", cropped);
            }
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

// Stand-in for the image library add-on's encrypted image view: a Fresco SimpleDraweeView that loads an
// image address with the AES key it is encrypted with (a DecryptImageRequest; the decoder is not here).
package com.tuya.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.imagepipeline.okhttp3.DecryptImageRequest;

public class DecryptImageView extends SimpleDraweeView {

    public DecryptImageView(Context context) {
        super(context);
    }

    public DecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecryptImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public DecryptImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DecryptImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setImageURI(String url, byte[] key) {
        DecryptImageRequest request = new DecryptImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)),
                "AES", "AES/CBC/PKCS5Padding", key);
        setController(getControllerBuilder().setImageRequest(request).setOldController(getController()).build());
    }
}

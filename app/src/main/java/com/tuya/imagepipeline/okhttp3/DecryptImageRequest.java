// Stand-in for the image library add-on's encrypted image request: a Fresco ImageRequest that carries the cipher (algorithm, transformation, key) its fetcher decrypts with.
package com.tuya.imagepipeline.okhttp3;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DecryptImageRequest extends ImageRequest {
    private final String algorithm;
    private final String transformation;
    private final byte[] key;

    public DecryptImageRequest(ImageRequestBuilder builder, String algorithm, String transformation, byte[] key) {
        super(builder);
        this.algorithm = algorithm;
        this.transformation = transformation;
        this.key = key;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getTransformation() {
        return transformation;
    }

    public byte[] getKey() {
        return key;
    }
}

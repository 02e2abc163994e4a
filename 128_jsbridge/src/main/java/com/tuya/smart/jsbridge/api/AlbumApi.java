/*
 * Lets a web page open the photo album or preview an image by posting codes 31 and 32 to the
 * shared SafeHandler through BaseApi.result. For the album, the page's completion handler is
 * handed to ImageApiCallBack first, so the code that later gets the chosen image can answer the
 * page.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class AlbumApi extends BaseApi {
    private ImageApiCallBack imageApiCallBack;

    /**
     * Receives the completion handler of a pending album request.
     */
    public interface ImageApiCallBack{
         void sendHandler(CompletionHandler<String> handler);
    }
    public static final int WHAT_MSG_OPEN_ALBUM = 31;
    public static final int WHAT_MSG_PREVIEW_IMG = 32;
    public AlbumApi( SafeHandler safeHandler,ImageApiCallBack imageApiCallBack) {
        super(safeHandler);
        this.imageApiCallBack=imageApiCallBack;
    }

    @JavascriptInterface
    public void openAlbum(Object msg, CompletionHandler<String> handler) {
        if(imageApiCallBack!=null){
            imageApiCallBack.sendHandler(handler);
        }
        result(WHAT_MSG_OPEN_ALBUM,msg );
    }

    @JavascriptInterface
    public void previewImage(Object msg, CompletionHandler<String> handler) {
        result(WHAT_MSG_PREVIEW_IMG, msg);
        handler.complete();
    }

}

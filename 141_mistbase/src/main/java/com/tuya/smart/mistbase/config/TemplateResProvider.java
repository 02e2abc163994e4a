/*
 * Serves resources to the template engine by resource type. The outer provider looks up a delegate
 * in a map keyed by the type string, template or image, and forwards local and remote requests to
 * it; any other type gets no callback at all. TemplateProvider loads template JSON from a private
 * dev directory or else from assets, and reports which requested templates can be loaded.
 * ImageProvider resolves local drawables by name and loads remote images through Fresco straight
 * into an ImageView.
 */
package com.tuya.smart.mistbase.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.litho.mist.api.Config;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.Template;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.api.TemplateStatus;
import com.tuya.smart.litho.mist.util.FileUtil;
import com.tuya.smart.litho.mist.util.KbdLog;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class TemplateResProvider implements Config.ResProvider {

    /**
     * Filled once in the constructor with the only two types this provider handles; a lookup with
     * any other type string returns null.
     */
    Map<String, Config.ResProvider> providers = new HashMap<>();

    TemplateResProvider() {
        providers.put("template", new TemplateProvider());
        providers.put("image", new ImageProvider());
    }

    @Override
    public int[] obtainCdnSize(int w, int h) {
       return new int[0];
    }

    @Override
    public void obtainLocal(final String type, final ResParam input, final Callback callback, boolean sync) {
        Config.ResProvider provider = providers.get(type);
        if(provider != null){
            provider.obtainLocal(type,input,callback,sync);
        }
    }

    @Override
    public void obtainRemote(final String type, final ResParam input, final Callback callback, boolean sync) {
                Config.ResProvider provider = providers.get(type);
                if(provider != null){
                    provider.obtainRemote(type,input,callback,sync);
                }
    }

    @Override
    public void saveResource(String type, ResParam input, Callback callback, boolean async) {

    }

    /**
     * Serves templates: for local requests the input value is a map from template name to version,
     * for remote requests a list of TemplateModel, and both resolve names through readDevTemplate.
     */
    static class TemplateProvider implements Config.ResProvider {

        @Override
        public int[] obtainCdnSize(int w, int h) {
            return new int[0];
        }


        @Override
        public void obtainLocal(String type, ResParam input, Callback callback, boolean async) {
            ResResult result = new ResResult();
            // Only the first key in the map's iteration order is used, and its version is ignored;
            // for a map of card to 3 this reads the template named card, and the callback gets it,
            // or null if reading failed.
            Map<String, String> templateName2VersionMap = (Map<String, String>) input.value;
            Iterator<String> it = templateName2VersionMap.keySet().iterator();
            if (it.hasNext()) {
                String name = it.next();
                result.value = readDevTemplate(TuyaSdk.getApplication(), name);
                callback.onCallback(result);
                return;
            }

            // An empty map still gets an answer, a result whose value was never set.
            callback.onCallback(result);
        }

        @Override
        public void obtainRemote(String type, ResParam input, Callback callback, boolean async) {
            // Nothing is fetched over the network here: each requested name is checked by reading
            // it locally, and the callback receives one map from name to EXIST or FAIL.
            List<TemplateModel> newTemplateNeedCheckList = (List<TemplateModel>) input.value;

            HashMap<String,TemplateStatus> localResult = new HashMap<>();

            for (TemplateModel model : newTemplateNeedCheckList) {
                Template t = readDevTemplate(TuyaSdk.getApplication(), model.getName());
                if(t != null){
                    localResult.put(model.getName(),TemplateStatus.EXIST);
                }else{
                    localResult.put(model.getName(), TemplateStatus.FAIL);
                }
            }
            ResResult result = new ResResult();
            result.value = localResult;
            callback.onCallback(result);
        }

        @Override
        public void saveResource(String type, ResParam input, Callback callback, boolean async) {

        }

        

        /**
         * Looks for a file with this name in the app-private dev-template directory first, and
         * reads an asset of the same name only when no such file exists. A dev file gets version
         * dev and records its path in file, while an asset gets version preset. Read or parse
         * failures are logged and yield null, and a dev file that fails does not fall back to
         * assets.
         */
        static Template readDevTemplate(Context context, String name){
            File devFile = new File(context.getDir("tuya_dev_templates", Context.MODE_PRIVATE), name);
            // dev模板优先
            if(devFile.exists()){
                try {
                    String jsonStr = FileUtil.readInputStream(new FileInputStream(devFile));
                    Template t = createTemplate(jsonStr, name, "dev", false);
                    t.file = devFile.getPath();
                    return t;
                } catch (Throwable e) {
                    KbdLog.e("Error occur while read file:"+devFile.getPath(),e);
                }
            }else{
                try {
                    String jsonStr = FileUtil.readAssetFile(context.getResources(), name);
                    Template t = createTemplate(jsonStr, name, "preset", false);
                    return t;
                } catch (Throwable e) {
                    KbdLog.e("Error occur while read file:"+devFile.getPath(),e);
                }
            }
            return null;
        }

        /**
         * Builds a Template whose id is the name. With v2 false, as in both calls here, the raw
         * string becomes data and version is kept as passed. With v2 true and a tplVersion key,
         * data, engine version and publish version come from the JSON only if it also has time,
         * and an empty version is then replaced by time, so version empty and time 42 give version
         * 42. Parsing happens in every case, so malformed JSON throws even when v2 is false.
         */
        static Template createTemplate(String jsonStr,String name,String version,boolean v2){
            Template t = new Template();
            t.id = name;
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            if(v2 && jsonObject.containsKey("tplVersion")){
                // 完整的template json信息
                if(jsonObject.containsKey("time")){
                    if(TextUtils.isEmpty(version)){
                        version = jsonObject.getString("time");
                    }
                    t.data = jsonObject.getString("data");
                    t.engineVersion = jsonObject.getString("tplVersion");
                    t.publishVersion = jsonObject.getString("publishVersion");
                }
            }else{
                t.data = jsonStr;
            }
            t.version = version;
            return t;
        }
    }

    private static Map<String,String> mUrlCacheMap = new HashMap<>();
    private static String getImagePathFromCache(String url){
        return "";
    }

    /**
     * Serves images: obtainCdnSize returns the requested size unchanged, local lookups return a
     * Drawable by resource name, and remote lookups render into the ImageView passed under the
     * view key.
     */
    static class ImageProvider implements Config.ResProvider {
        OkHttpClient client ;
        @Override
        public int[] obtainCdnSize(int w, int h) {
            return new int[]{w, h};
        }

        @Override
        public void obtainLocal(String type, ResParam input, Callback callback, boolean async) {
            ResResult result = new ResResult();
            // An empty or null name is logged and answered with an empty result before env is
            // read.
            String resName = (String) input.value;
            if (TextUtils.isEmpty(resName)) {
                KbdLog.e("Error occur while resources name is empty.");
                callback.onCallback(result);
                return;
            }
            Env env = (Env) input.get("env");
            Resources resources= TuyaSdk.getApplication().getResources();

            if (resources == null) {
                KbdLog.e("Error occur while get resourcesId:"+resName+" bundleName:"+env.bundleName);
                callback.onCallback(result);
                return;
            }
            try {
                // The drawable is looked up first in the env package and then in that package name
                // with .build appended, so for package p the second try is p.build. getIdentifier
                // returns 0 when nothing matches, so if both miss the callback gets a result with
                // no value, as it also does when a missing env makes this line throw and the catch
                // logs it.
                int id = resources.getIdentifier(resName, "drawable", env.packageName);
                if (id > 0) {
                    result.value = resources.getDrawable(id);
                } else {
                    id = resources.getIdentifier(resName, "drawable", env.packageName + ".build");
                    if (id > 0) {
                        result.value = resources.getDrawable(id);
                    }
                }
            } catch (Throwable t) {
                KbdLog.e("Error occur while get resourcesId:"+resName,t);
            }

            callback.onCallback(result);
        }

        @Override
        public void obtainRemote(final String type, final ResParam input, final Callback callback, boolean async ) {
            // Width and height default to 0 when absent and must otherwise be Integer values for
            // these casts to succeed. The origin entry is unboxed directly, so it must be present.
            // The default drawable is shown at once and the fetched bitmap later replaces it; a
            // view that is not an ImageView gets neither.
            String urlStr = (String) input.value;
            int width = (int) (input.containsKey("width") ? input.get("width") : 0);
            int height = (int) (input.containsKey("height") ? input.get("height") : 0);
            Drawable defaultRes = (Drawable) input.get("defaultRes");
            Env env = (Env) input.get("env");
            boolean noCDN = (boolean) input.get("origin");
            String resName = (String) input.get("bizId");
            View view = (View) input.get("view");
            if (view instanceof ImageView){
                ImageView imageView = (ImageView) view;
                imageView.setImageDrawable(defaultRes);
            }
            if (view instanceof ImageView) {
                frescoHandleImage(width,height,urlStr,(ImageView) view);
            }
        }
        /**
         * Builds a Fresco request that allows a full network fetch, keeps local thumbnail
         * previews, turns off auto-rotation and progressive rendering, and resizes only when both
         * sizes are positive, so 0 by 200 decodes at full size. The subscriber runs on the UI
         * thread through UiThreadImmediateExecutorService, which lets it touch the ImageView
         * directly.
         */
        private void frescoHandleImage(int dealyicon_width,int dealyicon_height,String imagePath,ImageView mIconIV) {
            Uri imageUri = Uri.parse(imagePath);
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().build();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                    .setImageDecodeOptions(decodeOptions)
                    .setAutoRotateEnabled(false)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .setResizeOptions(dealyicon_width > 0 && dealyicon_height > 0 ? new ResizeOptions(dealyicon_width,dealyicon_height) : null)
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, null);
            DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber = new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Intermediate results are skipped, so only the final one is drawn.
                    if (!dataSource.isFinished()) {
                        return;
                    }
                    CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                    if (imageReference != null) {
                        try {
                            CloseableImage image = imageReference.get();
                            if (image instanceof CloseableBitmap) {
                                Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                                // The bitmap is copied before the reference is closed in finally,
                                // because closing lets the pipeline release its own bitmap while
                                // the ImageView keeps showing the copy.
                                mIconIV.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                            }
                        } finally {
                            CloseableReference.closeSafely(imageReference);
                        }
                    }
                }
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // On failure the ImageView keeps the default drawable set earlier.
                    Throwable throwable = dataSource.getFailureCause();
                }
            };
            dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
        }

        @Override
        public void saveResource(String type, ResParam input, Callback callback, boolean async) {

        }
    }
}

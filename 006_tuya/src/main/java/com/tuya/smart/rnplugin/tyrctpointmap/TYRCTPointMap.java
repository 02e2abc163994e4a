/*
 * Bridges React Native props to TYRCTPointView instances. Each prop setter converts its value and
 * forwards it to the view, and many then redraw the view from a stored point list. Point lists are
 * kept per view in a weak-keyed map, grown by setData and emptied by clearData, so a redraw after
 * a style prop uses every point received so far. Icon props are fetched and decoded through
 * Fresco's image pipeline, and the bitmap reaches the view in an asynchronous callback.
 * createViewInstance records the latest React context, which getReactApplicationContext returns.
 */
package com.tuya.smart.rnplugin.tyrctpointmap;

import android.graphics.Bitmap;
import android.net.Uri;
import androidx.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.reactnativesweeper.view.pointMap.PointInfo;
import com.tuya.reactnativesweeper.view.pointMap.TYRCTPointView;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TYRCTPointMap extends SimpleViewManager<TYRCTPointView> implements ITYRCTPointMapSpec<TYRCTPointView> {

    private static final String TAG = "TYRCTPointMapViewManager";
    /**
     * Set by createViewInstance, so it holds the context of the most recently created view, and it
     * is null before the first one.
     */
    private ReactContext mReactContext;
    /**
     * Each view's own list of points. setData only appends to a view's list, and only clearData
     * empties it.
     */
    private Map<TYRCTPointView, List<PointInfo>> pointDatasByView = new WeakHashMap<>();

    /**
     * Returns the view's list, creating and registering an empty one on first use so callers never
     * get null. Because the map has weak keys, an entry can be dropped once the view is no longer
     * strongly referenced elsewhere.
     */
    private List<PointInfo> pointDatas(TYRCTPointView view) {
        List<PointInfo> pointDatas = pointDatasByView.get(view);
        if (pointDatas == null) {
            pointDatas = new ArrayList<>();
            pointDatasByView.put(view, pointDatas);
        }
        return pointDatas;
    }

    @Override
    @ReactProp(name = "width")
    public void setWidth(TYRCTPointView view, float width) {
        // The prop is in density-independent units and is converted to pixels, so 100 on a display
        // of density 2 becomes 200.
        view.setWidth(PixelUtil.toPixelFromDIP(width));
    }

    @Override
    @ReactProp(name = "height")
    public void setHeight(TYRCTPointView view, float height) {
        view.setHeight(PixelUtil.toPixelFromDIP(height));
    }

    @Override
    @ReactProp(name = "radius")
    public void setRadius(TYRCTPointView view, float radius) {
        view.setRadius(PixelUtil.toPixelFromDIP(radius));
        // Unlike the stroke and color setters, this redraws even when no points are stored,
        // passing an empty list.
        view.drawPoints(pointDatas(view));
    }

    @Override
    @ReactProp(name = "space")
    public void setSpace(TYRCTPointView view, float space) {
        // Space is forwarded as given, with no DIP-to-pixel conversion as radius gets.
        view.setSpace(space);
        view.drawPoints(pointDatas(view));
    }

    @Override
    @ReactProp(name = "maxZoomScale")
    public void setMaxZoomScale(TYRCTPointView view, float maxZoomScale) {
        // Only values above 1 are applied. For example, 3 sets the limit, while 1 or 0.5 leave the
        // view's current max scale unchanged.
        if (maxZoomScale > 1) {
            view.setMaxScale(maxZoomScale);
        }
    }

    @Override
    @ReactProp(name = "clearData")
    public void setClearData(TYRCTPointView view, boolean clearData) {
        // False does nothing. True empties the stored list before clearing the view, so later
        // redraws from style props also start from no points.
        if (clearData) {
            pointDatas(view).clear();
            view.clearData();
        }
    }

    @Override
    @ReactProp(name = "pointType")
    public void setPointType(TYRCTPointView view, String pointType) {
        view.setPointType(pointType);
        view.drawPoints(pointDatas(view));
    }

    @Override
    @ReactProp(name = "scale")
    public void setScale(TYRCTPointView view, ReadableMap options) {
        if (options == null) {
            return;
        }
        // The zoom is applied only when scale, x and y are all present. If any key is missing, the
        // call is ignored.
        if (options.hasKey("scale") && options.hasKey("x") && options.hasKey("y")) {
            double offsetScale = options.getDouble("scale");
            int focusX = options.getInt("x");
            int focusY = options.getInt("y");
            view.scale((float) offsetScale, focusX, focusY);
        }
    }

    @Override
    @ReactProp(name = "data")
    public void setData(TYRCTPointView view, ReadableArray data) {
        if (data == null) {
            return;
        }
        L.i(TAG, "setData is called =" + data.size());
        // Appends rather than replaces, so a batch of 3 points followed by a batch of 2 leaves 5
        // in the list. Each item is read for x, y and color.
        for (int i = 0; i < data.size(); i++) {
            ReadableMap item = data.getMap(i);
            pointDatas(view).add(new PointInfo(item.getInt("x"), item.getInt("y"), item.getString("color")));
        }
        // Redraws the whole accumulated list, not just the new batch. An empty batch on an empty
        // list draws nothing.
        if (pointDatas(view).size() > 0) {
            view.drawPoints(pointDatas(view));
        }
    }

    @Override
    @ReactProp(name = "currentPos")
    public void setCurrentPos(TYRCTPointView view, ReadableMap options) {
        if (options == null) {
            return;
        }
        // Both x and y must be present, or the marker keeps its previous position.
        if (options.hasKey("x") && options.hasKey("y")) {
            int currentX = options.getInt("x");
            int currentY = options.getInt("y");
            view.setMarkerPosition(currentX, currentY);
        }
    }

    @Override
    @ReactProp(name = "markerIcon")
    public void setMarkerIcon(TYRCTPointView view, String markerIcon) {
        // A null value returns early, so removing the prop leaves the last icon in place.
        if (markerIcon == null) {
            return;
        }
        // The string is parsed as a URI for the pipeline, and autoRotate lets the pipeline apply
        // the image's orientation metadata when decoding.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(markerIcon)).
                setRotationOptions(RotationOptions.autoRotate()).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, this);
        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, not
        // necessarily the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bmp) {
                // Acts only on the final result with a non-null bitmap. The data source is closed
                // after the view receives it, so intermediate results leave the source open.
                if (dataSource.isFinished() && bmp != null) {
                    view.setMarkerIcon(Bitmap.createBitmap(bmp));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // On failure the source is closed and nothing reaches the view, so the previous
                // icon stays.
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    @ReactProp(name = "pilePosition")
    public void setPilePosition(TYRCTPointView view, ReadableMap options) {
        if (options == null) {
            return;
        }
        // Same rule as currentPos: both coordinates are needed, otherwise the pile position is
        // unchanged.
        if (options.hasKey("x") && options.hasKey("y")) {
            int pileX = options.getInt("x");
            int pileY = options.getInt("y");
            view.setPilePosition(pileX, pileY);
        }
    }

    @Override
    @ReactProp(name = "pileIcon")
    public void setPileIcon(TYRCTPointView view, String pileIcon) {
        if (pileIcon == null) {
            return;
        }
        // Follows the same fetch, deliver and close path as setMarkerIcon, but hands the bitmap to
        // the pile icon.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(pileIcon)).
                setRotationOptions(RotationOptions.autoRotate()).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bmp) {
                if (dataSource.isFinished() && bmp != null) {
                    view.setPileIcon(Bitmap.createBitmap(bmp));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    @ReactProp(name = "barrierColor")
    public void setBarrierColor(TYRCTPointView view, String barrierColor) {

    }

    @Override
    @ReactProp(name = "strokeWidth")
    public void setStrokeWidth(TYRCTPointView view, float strokeWidth) {
        // Stroke width is forwarded without DIP conversion. The redraw is skipped when no points
        // are stored yet, and the value is kept on the view for later draws.
        view.setStrokeWidth(strokeWidth);
        if (pointDatas(view).size() > 0) {
            view.drawPoints(pointDatas(view));
        }
    }

    @Override
    @ReactProp(name = "strokeColor")
    public void setStrokeColor(TYRCTPointView view, String strokeColor) {
        // Updates the stroke color, then redraws only if points exist, as with strokeWidth.
        view.setStrokeColor(strokeColor);
        if (pointDatas(view).size() > 0) {
            view.drawPoints(pointDatas(view));
        }
    }

    @Override
    @ReactProp(name = "limitPointNum")
    public void setLimitPointNum(TYRCTPointView view, int limitPointNum) {
        // The limit is stored on the view first so that the following redraw of the full list is
        // drawn under the new limit.
        view.setLimitPointNum(limitPointNum);
        if (pointDatas(view).size() > 0) {
            view.drawPoints(pointDatas(view));
        }
    }

    @Override
    @ReactProp(name = "pointColor")
    public void setPointColor(TYRCTPointView view, String pointColor) {
        // Changes the point color and re-renders the stored points so they pick it up; with an
        // empty list, the color only takes effect on the next setData.
        view.setPointColor(pointColor);
        if (pointDatas(view).size() > 0) {
            view.drawPoints(pointDatas(view));
        }
    }

    @Override
    @ReactProp(name = "isExit")
    public void setIsExit(TYRCTPointView view, boolean isExit) {

    }

    @Override
    public String getName() {
        // React Native uses this string as the component name that JavaScript refers to for this
        // native view.
        return "TYRCTPointMap";
    }

    /**
     * Returns the context saved by the latest createViewInstance call, or null if no view has been
     * created yet.
     */
    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected TYRCTPointView createViewInstance(ThemedReactContext reactContext) {
        // Each new view overwrites the stored context, so with several views only the last one's
        // context is kept.
        mReactContext = reactContext;
        return new TYRCTPointView(reactContext);
    }

}

/*
 * Full-screen viewer that reads a media type name and a media string from its intent, then either
 * shows the media itself or hands it on and closes. A plain or encrypted single picture loads into
 * a zoomable Fresco view sized to the display. A picture list arrives as JSON and is paged through
 * an adapter with an indicator. Video, encrypted video and audio are forwarded through UrlRouter
 * to other pages. Callers build the intent with getVideoActivity, whose type name is what initData
 * compares against.
 */
package com.tuya.smart.video.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.imagepipeline.okhttp3.DecryptImageRequest;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.utils.ViewUtils;
import com.tuya.smart.video.R;
import com.tuya.smart.video.adapter.PicsAdapter;
import com.tuya.smart.video.bean.MediaType;
import com.tuya.smart.video.bean.PicsBean;
import com.tuya.smart.video.utils.StatusBarCompat;
import com.tuya.smart.video.weiget.TuyaCirclePageIndicator;
import com.tuya.smart.video.weiget.draweeview.DoubleTapGestureListener;
import com.tuya.smart.video.weiget.draweeview.ZoomableDraweeViewSupport;
import com.syteno.stencil.base.activity.BaseActivity;

public class VideoActivity extends BaseActivity {

    public static final String MESSAGE_MEDIA_URL = "message_media_url";
    public static final String MESSAGE_MEDIA_TYPE = "message_media_type";
    private static final String TAG = "VideoActivity";
    /**
     * Holds an enum constant name such as "PIC", as written by getVideoActivity; any other value
     * matches no branch in initData.
     */
    private String mType;
    /**
     * Depending on mType, holds a plain url, a "uri@key" string for ENCRYPT_PIC, or a JSON picture
     * list for PICS.
     */
    private String mUriString;
    private ZoomableDraweeViewSupport mIvPic;
    private ViewPager mViewPager;
    private TuyaCirclePageIndicator mIndicator;
    private View mLPics;
    private PicsAdapter mPicsAdapter;
    private View mViewGroup;
    private ImageView mIvClose;

    /**
     * Copies all of the caller's extras first and then writes the url and type, so these two
     * override same-named keys from the bundle; for example, VideoApp passes the type as "2" and
     * the intent ends up with "VIDEO".
     */
    public static Intent getVideoActivity(
            String uriString, MediaType type, Bundle bundle, Context context) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtras(bundle);
        intent.putExtra(MESSAGE_MEDIA_URL, uriString);
        intent.putExtra(MESSAGE_MEDIA_TYPE, type.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView looks its views up, and initView runs before initData
        // because initData uses mIvPic, mLPics, mViewPager and mPicsAdapter.
        setContentView(R.layout.video_activity_message_vedio);
        hideToolBarView();
        initView();
        initData();
    }

    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        // Tapping anywhere on the root container, or on the close icon set up below, closes the
        // viewer.
        mViewGroup = findViewById(R.id.ll);
        mViewGroup.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        mIvPic = findViewById(R.id.iv_pic);
        mViewPager = findViewById(R.id.pager);
        mIndicator = findViewById(R.id.indicator);
        mLPics = findViewById(R.id.ll_pics);
        mPicsAdapter = new PicsAdapter();
        mViewPager.setAdapter(mPicsAdapter);
        mIndicator.setViewPager(mViewPager);

        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setColorFilter(ContextCompat.getColor(this, R.color.white));
        mIvClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void initData() {

        mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
        mType = getIntent().getStringExtra(MESSAGE_MEDIA_TYPE);
        // Branches compare enum names, not numeric codes; NA or an unknown name falls through
        // every branch and leaves the layout as inflated.
        if (MediaType.PIC.name().equals(mType)) {
            mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
            ViewUtils.setViewVisible(mIvPic);
            ViewUtils.setViewGone(mLPics);
            // The picture view is sized to the full display in pixels, e.g. 1080 by 2340 on such a
            // screen, instead of by the layout.
            WindowManager wm = this.getWindowManager();

            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            mIvPic.setLayoutParams(new FrameLayout.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels));
            mIvPic.setAllowTouchInterceptionWhileZoomed(true);
            mIvPic.setIsLongpressEnabled(false);
            mIvPic.setTapListener(new DoubleTapGestureListener(mIvPic));
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(mUriString).build();
            mIvPic.setController(controller);
        } else if (MediaType.ENCRYPT_PIC.name().equals(mType)) {
            // Same view setup as PIC; only the image request below differs.
            mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
            ViewUtils.setViewVisible(mIvPic);
            ViewUtils.setViewGone(mLPics);
            WindowManager wm = this.getWindowManager();

            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            mIvPic.setLayoutParams(new FrameLayout.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels));
            mIvPic.setAllowTouchInterceptionWhileZoomed(true);
            mIvPic.setIsLongpressEnabled(false);
            mIvPic.setTapListener(new DoubleTapGestureListener(mIvPic));

            // the url has the form "<image uri>@<decryption key>"
            String[] split = mUriString.split("@");
            // Only the text before the first '@' becomes the image uri, and disk caching is turned
            // off for this request.
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(split[0]))
                    .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
                    .disableDiskCache();

            // The string must contain an '@'; the text after the first '@', up to any next '@', is
            // passed as raw key bytes for AES in CBC mode with PKCS5 padding.
            DecryptImageRequest decryptImageRequest = new DecryptImageRequest(imageRequestBuilder, "AES", "AES/CBC/PKCS5Padding",  split[1].getBytes());
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(decryptImageRequest)
                    .build();
            mIvPic.setController(controller);
        } else if (MediaType.VIDEO.name().equals(mType)) {
            // Plain video is forwarded with only its url to the camera_video_view page, and this
            // activity then finishes so it does not stay open behind that page.
            Bundle bundle = new Bundle();
            bundle.putString(MESSAGE_MEDIA_URL, mUriString);
            UrlBuilder builder = UrlRouter.makeBuilder(MicroContext.getApplication(), "camera_video_view", bundle);
            UrlRouter.execute(builder);
            finish();
        } else if (MediaType.ENCRYPT_VIDEO.name().equals(mType)) {
            // Encrypted video forwards the url plus camera and message extras and fills gaps with
            // defaults: empty uuid and title, scheme "https", message_obj true and date 0. Under
            // the same type key it stores the integer 100, not the enum name used inside this
            // activity.
            Bundle bundle = new Bundle();
            bundle.putString(MESSAGE_MEDIA_URL, mUriString);
            bundle.putString("extra_camera_uuid", TextUtils.isEmpty(getIntent().getStringExtra("extra_camera_uuid")) ? "" : getIntent().getStringExtra("extra_camera_uuid"));
            bundle.putString("message_media_scheme", TextUtils.isEmpty(getIntent().getStringExtra("message_media_scheme")) ? "https" : getIntent().getStringExtra("message_media_scheme"));
            bundle.putBoolean("message_obj", getIntent().getBooleanExtra("message_obj", true));
            bundle.putString("message_media_title", TextUtils.isEmpty(getIntent().getStringExtra("message_media_title")) ? "" : getIntent().getStringExtra("message_media_title"));
            bundle.putLong("message_media_date", getIntent().getLongExtra("message_media_date", 0));
            bundle.putInt(MESSAGE_MEDIA_TYPE, 100);
            UrlBuilder builder = UrlRouter.makeBuilder(MicroContext.getApplication(), "camera_video_panel", bundle);
            UrlRouter.execute(builder);
            finish();
        } else if (MediaType.AUDIO.name().equals(mType)) {
            // Same forwarding as ENCRYPT_VIDEO, but to camera_audio_panel and with the type
            // integer 101.
            Bundle bundle = new Bundle();
            bundle.putString(MESSAGE_MEDIA_URL, mUriString);
            bundle.putString("extra_camera_uuid", TextUtils.isEmpty(getIntent().getStringExtra("extra_camera_uuid")) ? "" : getIntent().getStringExtra("extra_camera_uuid"));
            bundle.putString("message_media_scheme", TextUtils.isEmpty(getIntent().getStringExtra("message_media_scheme")) ? "https" : getIntent().getStringExtra("message_media_scheme"));
            bundle.putBoolean("message_obj", getIntent().getBooleanExtra("message_obj", true));
            bundle.putString("message_media_title", TextUtils.isEmpty(getIntent().getStringExtra("message_media_title")) ? "" : getIntent().getStringExtra("message_media_title"));
            bundle.putLong("message_media_date", getIntent().getLongExtra("message_media_date", 0));
            bundle.putInt(MESSAGE_MEDIA_TYPE, 101);
            UrlBuilder builder = UrlRouter.makeBuilder(MicroContext.getApplication(), "camera_audio_panel", bundle);
            UrlRouter.execute(builder);
            finish();
        } else if (MediaType.PICS.name().equals(mType)) {
            // For PICS the media string is JSON parsed into PicsBean; a null result or an empty
            // url list closes the viewer at once.
            PicsBean bean = JSON.parseObject(mUriString, PicsBean.class);
            if (bean == null || bean.getUrls().size() == 0) {
                finish();
                return;
            }
            ViewUtils.setViewGone(mIvPic);
            ViewUtils.setViewVisible(mLPics);
            mPicsAdapter.setData(bean.getUrls());
            mPicsAdapter.notifyDataSetChanged();
            // The selected page is applied only when it lies inside the list: index 2 of 3 urls
            // opens the third picture, while index 3 leaves the pager on the first.
            if (bean.getSelectIndex() < bean.getUrls().size()) {
                mViewPager.setCurrentItem(bean.getSelectIndex());
            }
        }
    }
}

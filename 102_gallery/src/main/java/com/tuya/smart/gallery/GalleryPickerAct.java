/*
 * Hosts the picker screen. It reads options from the launching intent, sets the pick limit on the
 * shared image pick manager and, once reading storage is allowed, adds a grid fragment for the
 * default bucket. It registers listeners on both pick managers and reacts to their check and click
 * callbacks. Image picks come back through the confirm button as index-aligned lists of URIs and
 * orientations. A clicked video comes back at once as a JSON array, or first passes through a
 * cutter screen opened by the router when it is long. The image pick set is cleared on destroy.
 */
package com.tuya.smart.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.AlbumListFragment;
import com.tuya.smart.gallery.fragment.GalleryFragment;
import com.tuya.smart.gallery.fragment.ImageDetailFragment;
import com.tuya.smart.gallery.fragment.manager.GalleryPickManager;
import com.tuya.smart.gallery.fragment.manager.VideoPickManager;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryPickerAct extends BaseActivity {
    /**
     * Marks the cutter request so onActivityResult can tell its result apart.
     */
    private static final int CODE_REQUEST_VIDEO_CUT = 0x1001;

    private int mSpanCount;

    /**
     * MIME filter for images; it stays null unless ALL_IMG_TYPE is true, and is passed as is to
     * each grid and to the album dialog.
     */
    private ArrayList<String> mImgSelectType;

    private TextView mMoreAlbumTv;

    private View mMoreAlbumLy;

    private TextView mConfirmBtn;

    private int mMaxPickerCount;

    private int mVideoMaxLength = 100000;

    private Boolean mIsShowImage = false;

    private Boolean mIsShowVideo = false;

    /**
     * Bucket the grid currently shows; it starts equal to Const.DEFAULT_BUCK_ID, which showContent
     * uses.
     */
    private String mCurrentBuckId = "-1";

    /**
     * Obtained with getInstance() and shared with the grid; its pick set is cleared in onDestroy.
     */
    private final GalleryPickManager mGalleryPickManager = GalleryPickManager.getInstance();

    private final VideoPickManager mVideoPickManager = VideoPickManager.getInstance();


    @Override
    protected String getPageName() {
        return "GalleryPickerAct";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_main_ly);

        // Arguments must be parsed first: initSetting passes the max count on and may show the
        // grid right away.
        parseIntentArgs();

        initSetting();

    }


    private void initSetting() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getResources().getString(R.string.ty_gallery_title));

        // The limit is set before any grid exists, so the first check already sees it.
        mGalleryPickManager.setMaxCunt(mMaxPickerCount);

        // Views must be found before initListener attaches listeners to them.
        initView();

        initListener();

        // Runtime permission requests exist from API 23 (M) on; on older versions the grid is
        // shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 19);
            } else {
                showContent();
            }
        } else {
            showContent();
        }
    }

    /**
     * With no extras: max 9, span 4, video length 100000, both show flags false, and
     * mImgSelectType null.
     */
    private void parseIntentArgs() {
        Intent intent = getIntent();
        boolean allImg = intent.getBooleanExtra(Const.GalleryPickerAct.ALL_IMG_TYPE, false);
        if (allImg) {
            ArrayList<String> imageTypeList = intent.getStringArrayListExtra(Const.GalleryPickerAct.IMG_TYPE_LIST);
            // A missing or empty list falls back to PNG and JPEG.
            if (imageTypeList != null && !imageTypeList.isEmpty()) {
                mImgSelectType = imageTypeList;
            } else {
                mImgSelectType = new ArrayList<>(Arrays.asList(Const.PNG_TYPE, Const.JPEG_TYPE));
            }
        }
        mMaxPickerCount = intent.getIntExtra(Const.GalleryPickerAct.MAX_PICKER, 9);
        mSpanCount = intent.getIntExtra(Const.GalleryPickerAct.SPAN_COUNT, 4);
        mVideoMaxLength = intent.getIntExtra(Const.GalleryPickerAct.VIDEO_MAX_LENGTH, 100000);
        mIsShowImage = intent.getBooleanExtra(Const.GalleryPickerAct.IS_SHOW_IMAGE, false);
        mIsShowVideo = intent.getBooleanExtra(Const.GalleryPickerAct.IS_SHOW_VIDEO, false);
    }

    private void initView() {
        mMoreAlbumTv = findViewById(R.id.more_album);
        mMoreAlbumLy = findViewById(R.id.more_album_ly);
        mConfirmBtn = findViewById(R.id.pick_confirm_btn);
    }


    private void initListener() {
        mGalleryPickManager.setImagePickListener(new GalleryPickManager.GalleryPickListener() {
            @Override
            public void onItemCheckClick() {
                // For example, with 3 picks the button reads the confirm label followed by "(3)";
                // with none it shows the plain label.
                int size = mGalleryPickManager.getPickerSize();
                String confirmStr;
                if (size > 0) {
                    confirmStr = String.format(getResources().getString(R.string.ty_confirm) + "(%d)", size);
                } else {
                    confirmStr = getResources().getString(R.string.ty_confirm);
                }
                mConfirmBtn.setText(confirmStr);
            }

            @Override
            public void onItemClick(GalleryBean galleryBean) {
                // The preview gets the URI and orientation through showImage, which must run
                // before the dialog is shown.
                ImageDetailFragment fragment = new ImageDetailFragment();
                fragment.showImage(getSupportFragmentManager(), galleryBean.getImgUri(), galleryBean.getOrientation());
            }
        });
        mVideoPickManager.setVideoPickListener(new VideoPickManager.VideoPickListener() {
            @Override
            public void onItemClick(GalleryBean galleryBean) {
                // Builds a one-element JSON array describing the clicked video, used both as the
                // direct result and as the cutter's input.
                try {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    Bitmap thumbnailBitmap;
                    // The retriever is released in finally so it is freed even when reading the
                    // frame fails; an error while releasing is only printed.
                    try {
                        media.setDataSource(GalleryPickerAct.this, galleryBean.getVideoUri());
                        thumbnailBitmap = media.getFrameAtTime(0);
                    } finally {
                        try {
                            media.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The first frame is stored in the image media store under a time-stamped
                    // title, and its content URI becomes "path".
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), thumbnailBitmap, "IMG" + System.currentTimeMillis(), null));
                    jsonObject.put("path", uri.toString());
                    jsonObject.put("videoUri", galleryBean.getVideoUri().toString());
                    jsonObject.put("size", galleryBean.getSize());
                    // Integer division: a duration of 15999 gives 15 and returns directly, while
                    // 16000 gives 16 and opens the cutter.
                    int duration = galleryBean.getDuration() / 1000;
                    jsonObject.put("duration", duration);
                    jsonArray.put(jsonObject);

                    if (duration > 15) {
                        // The cutter is opened with CODE_REQUEST_VIDEO_CUT, so its result arrives
                        // in onActivityResult under the same JSON key.
                        UrlBuilder urlBuilder = new UrlBuilder(GalleryPickerAct.this, "videocutter");
                        urlBuilder.setRequestCode(CODE_REQUEST_VIDEO_CUT);
                        Bundle bundle = new Bundle();
                        bundle.putString("videoListJson", jsonArray.toString());
                        urlBuilder.params = bundle;
                        UrlRouter.execute(urlBuilder);
                    } else {
                        backAndResult(jsonArray.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mMoreAlbumLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the same filters as the grid, so the albums it lists match what
                // the grid can show.
                AlbumListFragment albumListFragment = new AlbumListFragment(mImgSelectType, mVideoMaxLength, mIsShowImage, mIsShowVideo);
                albumListFragment.show(getSupportFragmentManager(), "AlbumList");
                albumListFragment.setItemClickListener((buckId, coverName) -> {
                    albumListFragment.dismiss();
                    // Picking the bucket already shown only closes the dialog and keeps the
                    // current grid and its scroll state.
                    if (!buckId.equals(mCurrentBuckId)) {
                        GalleryFragment fragment = new GalleryFragment();
                        Bundle bundle = new Bundle();
                        // These are the same arguments as in showContent, except that the bucket
                        // comes from the picked album.
                        bundle.putStringArrayList(Const.GalleryFragment.BUNDLE_IMAGE_TYPE_SELECT_LIST, mImgSelectType);
                        bundle.putInt(Const.GalleryPickerAct.SPAN_COUNT, mSpanCount);
                        bundle.putString(Const.GalleryFragment.BUNDLE_BUCKET_ID, buckId);
                        bundle.putInt(Const.GalleryPickerAct.VIDEO_MAX_LENGTH, mVideoMaxLength);
                        bundle.putBoolean(Const.GalleryPickerAct.IS_SHOW_IMAGE, mIsShowImage);
                        bundle.putBoolean(Const.GalleryPickerAct.IS_SHOW_VIDEO, mIsShowVideo);
                        fragment.setArguments(bundle);
                        // commitAllowingStateLoss does not throw if the activity's state has
                        // already been saved when the album is picked.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.gallery_container, fragment)
                                .commitAllowingStateLoss();
                        mMoreAlbumTv.setText(coverName);
                        mCurrentBuckId = buckId;
                    }
                });
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                ArrayList<String> fileList = new ArrayList<>();
                ArrayList<Integer> orientationList = new ArrayList<>();
                // The map's iteration order decides the result order; both lists are filled in the
                // same pass, so fileList[i] pairs with orientationList[i].
                for (Map.Entry<String, GalleryBean> item : mGalleryPickManager.getPickSet().entrySet()) {
                    fileList.add(item.getValue().getImgUri().toString());
                    orientationList.add(item.getValue().getOrientation());
                }
                intent.putStringArrayListExtra("pickImgs", fileList);
                intent.putIntegerArrayListExtra("orientations", orientationList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Adds the first grid for the default bucket; album picks later replace it in the same
     * container.
     */
    private void showContent() {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(Const.GalleryFragment.BUNDLE_IMAGE_TYPE_SELECT_LIST, mImgSelectType);
        bundle.putInt(Const.GalleryPickerAct.SPAN_COUNT, mSpanCount);
        bundle.putString(Const.GalleryFragment.BUNDLE_BUCKET_ID, Const.DEFAULT_BUCK_ID);
        bundle.putInt(Const.GalleryPickerAct.VIDEO_MAX_LENGTH, mVideoMaxLength);
        bundle.putBoolean(Const.GalleryPickerAct.IS_SHOW_IMAGE, mIsShowImage);
        bundle.putBoolean(Const.GalleryPickerAct.IS_SHOW_VIDEO, mIsShowVideo);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.gallery_container, fragment)
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Matches by permission name, not request code, and shows the grid on the first grant; on
        // denial nothing is added.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    showContent();
                    return;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_REQUEST_VIDEO_CUT) {
            // When the cutter returns no intent, the picker stays open.
            if (data == null) {
                return;
            }
            backAndResult(data.getStringExtra("videoListJson"));
        }
    }

    /**
     * Uses the "videoListJson" key, the same key that the cutter request and the cutter result
     * use.
     */
    private void backAndResult(String videoListJson) {
        Intent intent = new Intent();
        intent.putExtra("videoListJson", videoListJson);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picks so the next picker starts with an empty set.
        mGalleryPickManager.clear();
    }
}

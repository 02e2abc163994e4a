/*
 * Grid of media for one bucket. Arguments from the host configure a loader, started in onCreate,
 * which fills a grid adapter with that bucket's items, filtered by MIME types, length limit and
 * the show flags. The RecyclerView is inflated once and returned again whenever the view is
 * re-created, so its adapter and decoration are kept.
 */
package com.tuya.smart.gallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.Const;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.fragment.adapter.GalleryAdapter;
import com.tuya.smart.gallery.fragment.decoration.GalleryItemDecoration;
import com.tuya.smart.gallery.fragment.loader.GalleryLoader;

import java.util.ArrayList;

public class GalleryFragment extends Fragment {

    /**
     * Read from the arguments and used for the adapter, the grid and the spacing.
     */
    private int mSpanCount;

    private ArrayList<String> mFilterImageType;

    private RecyclerView mRecyclerView;

    private GalleryAdapter mAdapter;

    private String mBuckId;

    /**
     * These defaults apply only when no arguments bundle was set.
     */
    private int mVideoMaxLength = 100000;

    private Boolean mIsShowImage = false;
    private Boolean mIsShowVideo = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be read before the adapter and loader are built, since both take these
        // values.
        parseArgs();
        mAdapter = new GalleryAdapter(mSpanCount);
        // The loader is built once per fragment; initLoader with GALLEY_LOADER_ID reuses a loader
        // that already exists.
        GalleryLoader mGalleryLoader = new GalleryLoader(getContext(), mBuckId, mFilterImageType, mAdapter, mVideoMaxLength, mIsShowImage, mIsShowVideo);
        LoaderManager.getInstance(this)
                .initLoader(Const.GALLEY_LOADER_ID, new Bundle(), mGalleryLoader);
    }


    private void parseArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBuckId = bundle.getString(Const.GalleryFragment.BUNDLE_BUCKET_ID);
            mFilterImageType = bundle.getStringArrayList(Const.GalleryFragment.BUNDLE_IMAGE_TYPE_SELECT_LIST);
            mSpanCount = bundle.getInt(Const.GalleryPickerAct.SPAN_COUNT);
            mVideoMaxLength = bundle.getInt(Const.GalleryPickerAct.VIDEO_MAX_LENGTH, 100000);
            mIsShowImage = bundle.getBoolean(Const.GalleryPickerAct.IS_SHOW_IMAGE, false);
            mIsShowVideo = bundle.getBoolean(Const.GalleryPickerAct.IS_SHOW_VIDEO, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the view when the fragment's view is re-created keeps a second decoration from
        // being added.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) inflater.inflate(R.layout.gallery_list_ly, container, false);
            mRecyclerView.setAdapter(mAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(mRecyclerView.getContext(), mSpanCount);
            mRecyclerView.setLayoutManager(layoutManager);
            // Spacing is laid out per column, using the same span count as the grid.
            mRecyclerView.addItemDecoration(new GalleryItemDecoration(mSpanCount, 6, 0, false));
        }
        return mRecyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the grid loader so it stops delivering into this fragment's adapter.
        LoaderManager.getInstance(this).destroyLoader(Const.GALLEY_LOADER_ID);
    }
}

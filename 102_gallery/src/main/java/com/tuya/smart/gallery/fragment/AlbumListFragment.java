/*
 * Bottom dialog listing albums. On creation it starts a loader that fills a list adapter, filtered
 * by the MIME list, the video length limit and the image and video flags passed to the
 * constructor. A row click goes from the adapter's listener to the listener the host set, with the
 * bucket id and cover name. The dialog spans the full width and half the screen height, and its
 * loader is destroyed with the fragment.
 */
package com.tuya.smart.gallery.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.Const;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.fragment.adapter.AlbumListAdapter;
import com.tuya.smart.gallery.fragment.decoration.AlbumItemDecoration;
import com.tuya.smart.gallery.fragment.loader.AlbumLoader;

import java.util.ArrayList;

public class AlbumListFragment extends DialogFragment {

    /**
     * Set by the host after show(); while null, row clicks are dropped.
     */
    private AlbumItemClickListener mItemClickListener;

    private AlbumListAdapter mAdapter;

    private ArrayList<String> mFilterList;

    private int mVideoMaxLength;

    /**
     * Boxed, so null shows that the no-argument constructor was used; onCreate checks this.
     */
    private Boolean mIsShowImage;
    private Boolean mIsShowVideo;

    /**
     * For the framework, which re-creates a showing dialog after rotation or process restore. The
     * filters and the host's listener are not kept, so the re-created dialog closes.
     */
    public AlbumListFragment() {
    }

    public AlbumListFragment(ArrayList<String> filterList, int videoMaxLength, Boolean isShowImage, Boolean isShowVideo) {
        this.mFilterList = filterList;
        this.mVideoMaxLength = videoMaxLength;
        this.mIsShowImage = isShowImage;
        this.mIsShowVideo = isShowVideo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsShowImage == null) {
            // Re-created without its filters: close instead of loading.
            dismissAllowingStateLoss();
            return;
        }

        // Created in onCreate because onCreateDialog runs later and attaches this adapter to its
        // list.
        mAdapter = new AlbumListAdapter();
        mAdapter.setItemClickListener(new AlbumListAdapter.AlbumItemClickListener() {
            @Override
            public void onItemClick(String buckId, String coverName) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(buckId, coverName);
                }
            }
        });

        // The loader callbacks write into mAdapter; initLoader reuses an existing loader with
        // ALBUM_LOADER_ID rather than starting a second one.
        AlbumLoader mAlbumLoader = new AlbumLoader(requireActivity(), mAdapter, mFilterList, mVideoMaxLength, mIsShowImage, mIsShowVideo);
        LoaderManager.getInstance(this)
                .initLoader(Const.ALBUM_LOADER_ID, new Bundle(), mAlbumLoader);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = new Dialog(requireActivity(), R.style.Theme_AppCompat_Dialog);
        // For a 1080x2340 screen the window is 1080 pixels wide and 1170 high.
        int screenWidth = requireActivity().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.5);
        Window window = dialog.getWindow();
        // With no window the dialog keeps its default size and position.
        if (window != null) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            window.setWindowAnimations(R.style.AlbumPickDialog_Animate);
            localLayoutParams.gravity = Gravity.BOTTOM;
            localLayoutParams.width = screenWidth;
            localLayoutParams.height = screenHeight;
            dialog.getWindow().setAttributes(localLayoutParams);
        }
        RecyclerView mRecyclerView = new RecyclerView(requireActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new AlbumItemDecoration(mRecyclerView.getContext(), R.drawable.album_divider));
        // The list gets the same size as the window, so it fills the bottom half.
        dialog.setContentView(mRecyclerView, new ViewGroup.LayoutParams(screenWidth, screenHeight));

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the loader so it no longer delivers rows into this fragment's adapter.
        LoaderManager.getInstance(this).destroyLoader(Const.ALBUM_LOADER_ID);
    }

    public void setItemClickListener(AlbumItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    /**
     * Called with the picked album's bucket id and its display name.
     */
    public interface AlbumItemClickListener {
        void onItemClick(String buckId, String coverName);
    }


}

/*
 * Wires the album list to an activity. The constructor starts an AlbumLoader right away, giving it
 * the activity's loader manager, the shared adapter and the image filter list. showList creates a
 * new AlbumListFragment each time and shows it under the tag "AlbumList". close dismisses the most
 * recently shown fragment, and onDestroy forwards to the loader.
 */
package com.tuya.smart.gallery.fragment;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.gallery.loader.AlbumLoader;

import java.util.ArrayList;

public class AlbumListManager {

    private AlbumListFragment mCurrentFragment;
    private AppCompatActivity mActivity;
    private AlbumListAdapter mAdapter;
    private AlbumLoader mAlbumLoader;
    private ArrayList<String> mImageFilterList;

    public AlbumListManager(AppCompatActivity activity, AlbumListAdapter adapter, ArrayList<String> imageFilterList){
        mActivity = activity;
        mAdapter = adapter;
        mImageFilterList = imageFilterList;
        initLoader(imageFilterList);
    }

    public void showList(){
        // Images only, as the loader queries them.
        mCurrentFragment = new AlbumListFragment(mImageFilterList, 0, true, false);
        mCurrentFragment.show(mActivity.getSupportFragmentManager(), "AlbumList");
    }

    /**
     * Only the last fragment created by showList is tracked, and this does nothing if showList was
     * never called.
     */
    public void close(){
        if (mCurrentFragment != null){
            mCurrentFragment.dismiss();
        }
    }

    private void initLoader(ArrayList<String> imageFilterList){
        mAlbumLoader = new AlbumLoader(mActivity, mAdapter, mActivity.getSupportLoaderManager(), imageFilterList);
        mAlbumLoader.load();
    }

    /**
     * The loader always exists here, because the constructor creates it.
     */
    public void onDestroy(){
        mAlbumLoader.onDestroy();
    }
}

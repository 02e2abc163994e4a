/*
 * Supplies two scene-list pages to a ViewPager, and both pages share one selection listener. Each
 * page's index is passed to SceneListFragment.newInstance, and instantiateItem gives every
 * fragment the listener.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tuya.smart.familymember.R;
import com.tuya.smart.familymember.fragment.SceneListFragment;

public class ScenePagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private SceneAdapter.OnSelectionChangeListener onSelectionChangeListener;

    public ScenePagerAdapter(Context context, FragmentManager fm, SceneAdapter.OnSelectionChangeListener onSelectionChangeListener) {
        super(fm);
        this.context = context;
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    @Override
    public Fragment getItem(int i) {
        return SceneListFragment.newInstance(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Attaches the listener to new fragments (made by getItem in super) and restored ones alike.
        Object item = super.instantiateItem(container, position);
        if (item instanceof SceneListFragment) {
            ((SceneListFragment) item).setOnSelectionChangeListener(onSelectionChangeListener);
        }
        return item;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the two titles in getPageTitle.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 uses the ty_scene title, and every other position uses ty_automatic.
        if (position == 0) {
            return context.getString(R.string.ty_scene);
        } else {
            return context.getString(R.string.ty_automatic);
        }
    }
}

/*
 * Pager adapter that builds one MessageFragment per MessageContainerBean. The tab strip labels
 * pages with an image URI taken from each bean's image resource, not with a text title.
 */
package com.tuya.smart.message.base.adapter;

import android.net.Uri;
import android.text.Spanned;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tuya.smart.message.base.activity.message.MessageFragment;
import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.uispecs.component.tab.ITabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter implements ITabPagerAdapter {


    /**
     * Starts empty; setData replaces the reference, and getCount and getItem read whichever list
     * is current.
     */
    private List<MessageContainerBean> fragmentTags = new ArrayList<>();

    public void setData(List<MessageContainerBean> tags) {
        this.fragmentTags = tags;
    }

    public List<MessageContainerBean> getData() {
        return fragmentTags;
    }

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position must fall within the current list; each call builds a new fragment from that
        // bean's tag, title and red-dot flag.
        MessageContainerBean bean = fragmentTags.get(position);
        return MessageFragment.newInstance(
                bean.getFragmentTag(),
                bean.getTitle(),
                bean.isShowRedDot());
    }

    @Override
    public int getCount() {
        return fragmentTags.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // No text titles; tabs rely on getPageImageUri instead.
        return null;
    }

    @Override
    public Spanned getPageImage(int position) {
        return null;
    }

    @Override
    public Uri getPageImageUri(int position) {
        return Uri.parse("res:///" + fragmentTags.get(position).getImgRes());
    }

}

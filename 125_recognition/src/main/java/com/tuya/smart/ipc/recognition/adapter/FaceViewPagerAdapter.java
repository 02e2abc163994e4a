/*
 * Pager adapter that builds one page per FaceViewPagerItem. Each page has a background and a
 * profile image, a capture time and a location. Images go into DecryptImageView either with a
 * decryption key taken from the item's encryption map, or as plain URIs when no key is present.
 * isViewFromObject works because instantiateItem returns the page view itself. viewList mirrors
 * the pages the pager currently holds: views are added when created and removed when destroyed.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceViewPagerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceViewPagerAdapter extends PagerAdapter {
    private List<FaceViewPagerItem> list;
    private Context context;
    /**
     * Pages currently instantiated by the pager, in creation order.
     */
    private List<View> viewList;

    public FaceViewPagerAdapter(Context context, List<FaceViewPagerItem> viewPagerList) {
        this.list = viewPagerList;
        this.context = context;
        viewList = new ArrayList<>();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The PagerAdapter default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.camera_item_face_list_viewpager, null);
        DecryptImageView bg = view.findViewById(R.id.iv_face_item_viewpager_bg);
        DecryptImageView profile = view.findViewById(R.id.iv_face_item_viewpager_profile);
        TextView tvTime = view.findViewById(R.id.tv_face_item_vipager_time);
        TextView tvLocation = view.findViewById(R.id.tv_face_item_vipager_location);
        FaceViewPagerItem viewPagerItem = list.get(position);
        Object ecroption = viewPagerItem.getEncryption();
        // The encryption value must be a fastjson JSONObject or null, since it is cast directly.
        // JSONObject implements Map, which lets it be read by key below.
        JSONObject myJson = (JSONObject) ecroption;
        Map ecroptionMap = myJson;
        if (null != ecroptionMap) {
            String encroption = null;
            // Only an entry named "key" matters; when it is missing, the images load without
            // decryption.
            if (ecroptionMap.get("key") != null) {
                encroption = ecroptionMap.get("key").toString();
            }
            // Without a key, the string URIs go to the view unchanged, and any exception is
            // printed so the page is still built.
            if(encroption==null){
                try {
                    bg.setImageURI(viewPagerItem.getBackGround());
                    profile.setImageURI(viewPagerItem.getProfile());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // The key string is converted with getBytes(), which uses the platform default
                // charset.
                bg.setImageURI(viewPagerItem.getBackGround(), encroption.getBytes());
                profile.setImageURI(viewPagerItem.getProfile(), encroption.getBytes());
            }
        } else {
            // When there is no encryption map at all, the strings are parsed to Uri first. If
            // parsing throws, the image view receives a null Uri.
            Uri background = null;
            try {
                background = Uri.parse(viewPagerItem.getBackGround());
            }catch (Exception e){
                e.printStackTrace();
            }
            bg.setImageURI(background);

            Uri avator = null;
            try {
                avator = Uri.parse(viewPagerItem.getProfile());
            }catch (Exception e){
                e.printStackTrace();
            }
            profile.setImageURI(avator);
        }
        // The time is a decimal string in seconds; it is multiplied by 1000 to get milliseconds,
        // so "90" becomes 90,000 ms. A non-numeric value throws NumberFormatException, which is
        // not caught here.
        tvTime.setText(DateUtils.getDayHourMinute(Long.parseLong(viewPagerItem.getTime()) * 1000));
        tvLocation.setText(viewPagerItem.getLocation());
        viewList.add(view);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // the page object is the view returned by instantiateItem
        container.removeView((View) object);
        // This removes the same view object that was added in instantiateItem, keeping viewList in
        // step with the container.
        viewList.remove(object);
    }
}

/*
 * Backs the manual-scene grid: each cell shows one scene's background image and name, plus a
 * settings icon. A click on that icon reports the cell position to a SettingClickListener. The
 * adapter keeps the caller's list by reference, so its count and items follow any changes made to
 * that list.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public class SceneGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<SmartSceneBean> mList;
    private SettingClickListener mSettingClickListener;

    public SceneGridViewAdapter(Context context, List<SmartSceneBean> list) {
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // The holder is created together with a freshly inflated cell and stored as its tag, and
        // recycled cells read it back. Every convertView passed in must therefore come from this
        // method.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.scene_grid_item_manaul, null);
            viewHolder.sceneBg = (SimpleDraweeView) convertView.findViewById(R.id.scene_bg);
            viewHolder.sceneName = (TextView) convertView.findViewById(R.id.scene_name);
            viewHolder.sceneSetting = (ImageView) convertView.findViewById(R.id.scene_setting);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SmartSceneBean bean = mList.get(position);
        if(!TextUtils.isEmpty(bean.getBackground())) {
            Uri uri = Uri.parse(bean.getBackground());
            viewHolder.sceneBg.setImageURI(uri);
        }
        viewHolder.sceneName.setText(bean.getName());
        // A new click listener is attached on each bind so that it carries this cell's current
        // position.
        viewHolder.sceneSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSettingClickListener != null) {
                    mSettingClickListener.onSettingClickListener(position);
                }
            }
        });

        return convertView;
    }
    public interface SettingClickListener {
        void onSettingClickListener(int position);
    }
    public static class ViewHolder {
        private SimpleDraweeView sceneBg;
        private TextView sceneName;
        private ImageView sceneSetting;
    }
    /**
     * May be set after the grid is bound, because the field is read at click time.
     */
    public void setSettingClickListener(SettingClickListener listener) {
        this.mSettingClickListener = listener;
    }
}

/*
 * Shows mesh devices in a list widget, one row per device with its name and a rename icon. setData
 * replaces every row, and showRename turns the icon on or off for all rows at once; both calls
 * redraw the list. Tapping a row's icon passes that row's bean to the listener given to the
 * constructor.
 */
package com.tuya.smart.config.mesh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.config.mesh.R;
import com.tuya.smart.deviceconfig.base.bean.MeshUiBean;
import com.tuya.smart.uispecs.component.viewHolder.ViewHolder;

import java.util.ArrayList;

public class MeshDeviceAdapter extends BaseAdapter {
    private final static String TAG = "MeshDeviceAdapter";

    private final LayoutInflater mInflater;

    private final Context mContext;
    /**
     * Owned by the adapter: setData copies the entries in, so later changes to the caller's list
     * show up only after setData is called again.
     */
    private ArrayList<MeshUiBean> mDataList = new ArrayList<>();
    private RenameBtnOnClickListener mListener;
    private boolean isReName = false; //是否显示重命名

    public MeshDeviceAdapter(Context context, RenameBtnOnClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    /**
     * Clears the list before adding, so rows are replaced rather than appended; a null argument
     * throws from addAll after the old rows are already gone.
     */
    public void setData(ArrayList<MeshUiBean> datas) {
        mDataList.clear();
        mDataList.addAll(datas);

        notifyDataSetChanged();
    }

    public void showRename(boolean isOpen) {
        isReName = isOpen;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == mDataList) {
            return 0;
        }

        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        if (null == mDataList) {
            return null;
        }

        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates only when it is null;
        // attachToRoot is false because the list adds the row to the parent itself.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.bluemesh_list_item_add_mesh_device, parent, false);
        }

        final MeshUiBean bean = mDataList.get(position);

        TextView name = (TextView) ViewHolder.get(convertView, R.id.tv_device_name);
        ImageView icon = (ImageView) ViewHolder.get(convertView, R.id.iv_rename_device);
        // The listener is set again on every bind because a recycled row may now show a different
        // position; the new listener captures this position's bean.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.doRename(bean);
            }
        });

        name.setText(bean.getDeviceName());

        // Both branches set visibility so a recycled row never keeps the previous state; GONE also
        // removes the icon's space from the layout.
        if (isReName) {
            //显示重命名
            icon.setVisibility(View.VISIBLE);

        } else {
            //隐藏重命名
            icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public interface RenameBtnOnClickListener {
        void doRename(MeshUiBean bean);
    }
}

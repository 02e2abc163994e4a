/*
 * Shows a list of alarm data points in a RecyclerView, one row per AlarmDpBean, with the point
 * name as title and its chosen range value as subtitle. Each AlarmDpListViewHolder gets the
 * adapter's shared click listener. A tap opens a single-choice dialog over the bean's range
 * values. A choice updates both the tapped row's subtitle and the bean's selected index, so the
 * data list itself holds the user's picks.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.alarm.R;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.recyclerView.BaseArrayAdapter;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

public class AlarmDpListAdapter extends BaseArrayAdapter<AlarmDpBean, AlarmDpListViewHolder> {

    public AlarmDpListAdapter(Context context, int resource, List<AlarmDpBean> data) {
        super(context, resource, data);
    }

    @Override
    public AlarmDpListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmDpListViewHolder(mInflater.inflate(mResource, null), mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(AlarmDpListViewHolder holder, int position) {
        AlarmDpBean alarmDpBean = mData.get(position);
        holder.getDpNameView().setTitle(alarmDpBean.getDpName());
        // getRealSelected must be a valid index into getRangeValues or the get throws; e.g. index
        // 1 over [Off, On] shows On.
        holder.getDpNameView().setSubtitle(alarmDpBean.getRangeValues().get(alarmDpBean.getRealSelected()));
    }

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, final int position) {
            final AlarmDpBean alarmDpBean = mData.get(position);
            FamilyDialogUtils.showSingleChooseDialog(mContext,
                    alarmDpBean.getDpName(),
                    alarmDpBean.getRangeValues().toArray(new String[0]),
                    alarmDpBean.getRealSelected(),
                    new FamilyDialogUtils.SingleChooseCACListener() {
                        @Override
                        public void onChoose(int which) {
                            AdaptiveItemView adaptiveItemView = view.findViewById(R.id.tv_dpName);
                            // The tapped view is updated directly, and the index is stored in the
                            // bean so a later rebind shows the same value.
                            adaptiveItemView.setSubtitle(alarmDpBean.getRangeValues().get(which));
                            alarmDpBean.setRealSelected(which);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        }


    };
}

/*
 * Shows house members in a RecyclerView, each with a checkbox, so the user can pick several.
 * Selection is kept in a map keyed by member id rather than by position, so it survives updateData
 * and rebinding. A row tap toggles that id and redraws every row. getChooseBeans turns the true
 * entries back into beans from the current list.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorRecoginitionAdapter extends RecyclerView.Adapter<DoorRecoginitionAdapter.DoorRecoginitionViewHolder> {

    private List<MemberBean> mData = new ArrayList<>();

    /**
     * Maps member id to checked flag; an absent id counts as unchecked. Entries are only flipped,
     * never removed.
     */
    private Map<Long, Boolean> mCheckMap = new HashMap<>();

    private Context mContext;

    public DoorRecoginitionAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the rows but keeps mCheckMap, so members picked earlier stay picked if they appear
     * in the new list.
     */
    public void updateData(List<MemberBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Toggles one id: absent or false becomes true, and true becomes false.
     */
    public void selectFaceDetect(long id) {
        Boolean aBoolean = mCheckMap.get(id);
        if (null == aBoolean) {
            aBoolean = false;
        }
        mCheckMap.put(id, !aBoolean);
        notifyDataSetChanged();
    }

    /**
     * Returns only ids that are both checked and present in the current mData; a member whose id
     * appears twice in mData is added twice. The order follows HashMap iteration, not list order.
     */
    public List<MemberBean> getChooseBeans() {
        List<MemberBean> groupBeans = new ArrayList<>();
        for (Map.Entry<Long, Boolean> entry : mCheckMap.entrySet()) {
            if (entry.getValue()) {
                for (MemberBean groupBeansTemp : mData) {
                    if (groupBeansTemp.getMemberId() == entry.getKey()) {
                        groupBeans.add(groupBeansTemp);
                    }
                }
            }
        }
        return groupBeans;
    }


    @NonNull
    @Override
    public DoorRecoginitionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DoorRecoginitionViewHolder(View.inflate(mContext, R.layout.scene_item_door_recoginition, null));
    }

    @Override
    public void onBindViewHolder(@NonNull DoorRecoginitionViewHolder holder, int position) {
        final MemberBean memberBean = mData.get(position);
        holder.headPic.setImageURI(memberBean.getHeadPic());
        holder.tv_name.setText(memberBean.getNickName());
        // An id with no entry shows as unchecked, so newly listed members start with empty boxes.
        Boolean isCheck = mCheckMap.get(memberBean.getMemberId());
        if (null == isCheck) {
            isCheck = false;
        }
        holder.iv_selected.setCheckedImmediately(isCheck);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the member id captured at bind time, not the position, so the
                // toggle reaches the right member even if rows shift.
                selectFaceDetect(memberBean.getMemberId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class DoorRecoginitionViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headPic;
        TextView tv_name;
        CheckBox iv_selected;

        public DoorRecoginitionViewHolder(View itemView) {
            super(itemView);
            headPic = itemView.findViewById(R.id.iv_head_pic);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}

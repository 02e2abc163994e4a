/*
 * Drives a RecyclerView list of home members that the user can tick on and off. setMembers
 * replaces the members shown, while checkedMap, keyed by member id, holds the tick state
 * separately. Because setMembers never clears that map, a tick survives a list reload for any id
 * still present. A row click calls toggleSelected, which flips the map entry and redraws every
 * row. getSelectedMembers then joins the ticked ids back to the current members.
 */
package unnamed;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :门成员选择适配器
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {

    public List<MemberBean> members = new ArrayList<>();
    /**
     * A missing id counts as unticked. An id toggled twice stays in the map with false and is
     * skipped by getSelectedMembers.
     */
    public Map<Long, Boolean> checkedMap = new HashMap<>();
    public Context context;

    public MemberAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<MemberBean> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    /**
     * Treats a missing entry as false, so the first call for an id stores true and the second
     * stores false. It redraws the whole list, not only the changed row.
     */
    public void toggleSelected(long id){
        Boolean isChecked = checkedMap.get(id);
        if (isChecked == null){
            isChecked = false;
        }
        checkedMap.put(id,!isChecked);
        notifyDataSetChanged();
    }

    /**
     * Result order follows the map's iteration, not the list order. A ticked id that is no longer
     * in members adds nothing. Two members sharing one ticked id are both added.
     */
    public List<MemberBean> getSelectedMembers(){
        List<MemberBean> result = new ArrayList<>();
        for (Map.Entry<Long, Boolean> entry : checkedMap.entrySet()) {
            if (entry.getValue()){
                for (MemberBean memberBean : members) {
                    if (memberBean.getMemberId() == entry.getKey()){
                        result.add(memberBean);
                    }
                }
            }
        }
        return result;
    }


    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                           int viewType) {
        View itemView = View.inflate(context,R.layout.scene_item_door_recoginition,null);
        return new MemberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        MemberBean memberBean = members.get(position);

        holder.avatarView.setImageURI(memberBean.getHeadPic());
        holder.nameView.setText(memberBean.getNickName());

        Boolean isChecked = checkedMap.get(memberBean.getMemberId());
        if (isChecked == null){
            isChecked = false;
        }
        holder.checkBox.setCheckedImmediately(isChecked);

        // A fresh listener is set on every bind and captures this position's member, so a recycled
        // row toggles the member it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelected(memberBean.getMemberId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Looks up the avatar, check box and name views once per inflated row so that binds can reuse
     * them.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView avatarView;
        public CheckBox checkBox;
        public TextView nameView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_head_pic);
            checkBox = (CheckBox) itemView.findViewById(R.id.iv_selected);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}

/*
 * Shows a plain list of phone-service users, one username per row. setData replaces the adapter's
 * own copy of the users and redraws all rows.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.VoiceUser;

import java.util.ArrayList;
import java.util.List;

public class ScenePhoneServiceUserAdapter extends RecyclerView.Adapter<ScenePhoneServiceUserAdapter.PhoneServiceUserViewHolder> {
    private List<VoiceUser> users;
    private Context mContext;

    public ScenePhoneServiceUserAdapter(Context context) {
        this.mContext = context;
        users = new ArrayList<>();
    }

    /**
     * Copies the items into the adapter's list, so later changes to the caller's list do not show
     * until setData is called again.
     */
    public void setData(List<VoiceUser> list) {
        users.clear();
        users.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PhoneServiceUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the row with no parent view group passed in.
        return new PhoneServiceUserViewHolder(View.inflate(mContext, R.layout.scene_item_phone_user, null));
    }

    @Override
    public void onBindViewHolder(@NonNull PhoneServiceUserViewHolder holder, int position) {
        holder.tv.setText(users.get(position).getUsername());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class PhoneServiceUserViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public PhoneServiceUserViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_phone_user);
        }
    }
}

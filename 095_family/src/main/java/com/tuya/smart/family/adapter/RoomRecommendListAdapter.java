/*
 * Lists recommended room names as tappable text rows and reports the tapped name to an
 * OnRecommendRoomClickListener. The caller supplies names through notifyDataSetChanged(List),
 * which rebinds all rows, and can read the same list back through getDataList. Each bind gives the
 * text a pressed color taken from the theme and a default color taken from resources.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.R;
import com.tuya.smart.theme.TyTheme;

import java.util.ArrayList;
import java.util.List;

public class RoomRecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mDataList = new ArrayList<>();

    private Context mContext;

    private OnRecommendRoomClickListener mRoomClickListener;

    public RoomRecommendListAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.family_recycle_item_recommend_room, null);
        return new RecommendRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendRoomViewHolder roomViewHolder = (RecommendRoomViewHolder) holder;
        roomViewHolder.tvRoomName.setText(mDataList.get(position));
        roomViewHolder.tvRoomName.setTextColor(createDefaultTextColorStateList());
        roomViewHolder.tvRoomName.setOnClickListener(v -> {
            if (null != mRoomClickListener) {
                // Looks the name up by the holder's position at click time, so it follows the
                // current list rather than the position the row had when it was bound.
                mRoomClickListener.onRoomSelected(mDataList.get(roomViewHolder.getAdapterPosition()));
            }
        });
    }

    private ColorStateList createDefaultTextColorStateList() {
        int checkedColor = TyTheme.INSTANCE.B1().N5().getN2();
        int defaultColor = ContextCompat.getColor(mContext, R.color.ty_theme_color_b1_n3);
        // ColorStateList uses the first entry whose states match, so the empty set must come last
        // as the fallback; placed first, it would match every state and the pressed color would
        // never show.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{},
        };
        int[] colors = new int[]{
                checkedColor,
                defaultColor,
        };
        return new ColorStateList(states, colors);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void notifyDataSetChanged(List<String> dataList) {
        // Keeps the caller's list itself, so getDataList returns that same object.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public List<String> getDataList() {
        return mDataList;
    }

    public void setOnRecommendRoomClickListener(OnRecommendRoomClickListener listener) {
        mRoomClickListener = listener;
    }

    public interface OnRecommendRoomClickListener {
        void onRoomSelected(String roomName);
    }

    static
    public class RecommendRoomViewHolder extends RecyclerView.ViewHolder {
        TextView tvRoomName;

        public RecommendRoomViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRoomName = itemView.findViewById(R.id.tv_room_name);
        }
    }

}

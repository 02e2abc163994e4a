/*
 * Shows recorded playback time pieces as a list with one selectable row per TimePieceBean. A tap
 * moves the selection, redraws the old and new rows, and passes the tapped view id and that row's
 * bean to the listener. Each row shows the piece's start time, converted to milliseconds and
 * formatted by DateUtils, and its length in seconds.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.uiview.adapter.CommonRecycleAdapter;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.R;

import java.util.List;

public class DoorBellCameraPlaybackTimeAdapter extends CommonRecycleAdapter<DoorBellCameraPlaybackTimeAdapter.MyViewHolder> {

    /**
     * Starts at the negative DEFAULT_SELECTED_POSITION, so no row matches it until one is tapped;
     * setItems puts it back there.
     */
    private int selectedPosition = DEFAULT_SELECTED_POSITION;
    private static final int DEFAULT_SELECTED_POSITION = -5;
    private LayoutInflater mInflater;
    private OnItemOperateListener mListener;
    private static final int CUSTOM_VIDEO = 0;
    private static final int DOOR_BELL_VIDEO = 1;
    private static final int MOVE_VIDEO = 2;

    private static final long MILLIS_IN_SECOND = 1000L;
    public interface OnItemOperateListener{
        void onClick(@IdRes int viewId, Object data);
    }

    public DoorBellCameraPlaybackTimeAdapter(Context mContext, OnItemOperateListener listener) {
        this.mInflater = LayoutInflater.from(mContext);
        mListener = listener;
    }
    /**
     * Clears the selection so an old index cannot highlight a row in the new data; items must be
     * TimePieceBean, because binding and clicking cast to that type.
     */
    public void setItems(List items){
        selectedPosition = DEFAULT_SELECTED_POSITION;
        mItems = items;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.camera_recycle_item_playback_timer_item,
                parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TimePieceBean ipcVideoBean = (TimePieceBean) mItems.get(position);
        // The highlight is recomputed on every bind, so a recycled view does not keep an earlier
        // row's selected state.
        holder.itemView.setSelected(selectedPosition == position);
        holder.update(ipcVideoBean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView   mImgTimerType;
        TextView    mTvStartTime;
        TextView    mTvTimerType;
        TextView    mTvTimer;

        public MyViewHolder(View view) {
            super(view);
            mImgTimerType = (ImageView) view.findViewById(R.id.iv_timer_type);
            mTvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
            mTvTimerType = (TextView) view.findViewById(R.id.tv_timer_type);
            mTvTimer = (TextView) view.findViewById(R.id.tv_timer);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshing the old row before selectedPosition changes, and the new row
                    // after, leaves exactly one row drawn as selected.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    TimePieceBean timePiecesBean;
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder
                    // has no current position, so the listener is skipped.
                    if (selectedPosition >= 0) {
                        timePiecesBean = ((TimePieceBean) mItems.get(getAdapterPosition()));
                        mListener.onClick(v.getId(), timePiecesBean);
                    }
                }
            });
        }

        public void update(TimePieceBean pieceBean) {
            // Every piece gets the same icon and type label.
            mImgTimerType.setImageResource(R.drawable.camera_playback_type_custom);
            mTvTimerType.setText(R.string.ipc_record_type_video_txt);
            // Start time is in seconds; widening it to long before multiplying keeps the product
            // from overflowing int, so 2,000,000,000 s becomes 2,000,000,000,000 ms.
            long time = ((long) (pieceBean.getStartTime())) * MILLIS_IN_SECOND;
            mTvStartTime.setText(DateUtils.timeFormat(time));
            // Length in seconds: for example, start 3600 and end 3660 give 60, which time2Seconds
            // formats after the record-time label.
            int lastTime = pieceBean.getEndTime() - pieceBean.getStartTime();
            mTvTimer.setText(MicroContext.getApplication().getString(R.string.ipc_record_time_txt) + ": " + DateUtils.time2Seconds(lastTime));
        }
    }

}

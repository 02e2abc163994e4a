/*
 * Grid adapter that shows one camera video tile per MutilCamera and sizes each tile at 16:9 from
 * the screen size and the current display mode. updateViewType switches between a normal grid mode
 * (portrait or landscape) and a full mode with one tile filling the width or height, and
 * getItemViewType turns that mode plus the requested orientation into one of four layouts. Partial
 * updates arrive as string payloads and are routed to view holder methods that drive the ripple
 * indicator, record timer, sleep state, focus border and data fetch. Tiles are resumed on attach
 * and paused on detach. Touches go through a GestureDetector to the registered
 * OnCameraMultiPageGestureListener.
 */
package com.tuya.smart.ipc.camera.multipanel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.uiview.view.ChronometerLayout;
import com.tuya.smart.camera.uiview.view.RippleGroupView;
import com.tuya.smart.ipc.camera.multipanel.R;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.ipc.camera.multipanel.widget.MultiCameraVideoView;
import com.tuya.smart.uispecs.component.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CameraMultiPageAdapter extends RecyclerView.Adapter<CameraMultiPageAdapter.GridViewVH> {

    private final static String TAG = "CameraMultiPageAdapter";

    /**
     * Holds the adapter's own list; the constructor and udpateCameraDevice copy element references
     * into it, so later changes to the caller's list are not seen here.
     */
    List<MutilCamera> mData = new ArrayList<>();
    private Context mContext;

    public static final int VIEW_TYPE_PORTRAIT = 0;  //竖屏下显示
    public static final int VIEW_TYPE_LANDSCAPE = 1;  //横屏下显示
    public static final int VIEW_TYPE_FULL = 2;  //全屏点击之后显示

    /**
     * Only PORTRAIT, LANDSCAPE or FULL are stored here; the value 3 is produced only by
     * getItemViewType.
     */
    private int mViewType = VIEW_TYPE_PORTRAIT;

    public CameraMultiPageAdapter(List<MutilCamera> nvrCameraList, Context context) {

        // A null or empty list leaves mData empty, so getItemCount returns 0.
        if(null != nvrCameraList && nvrCameraList.size() > 0) {
            mData.addAll(nvrCameraList);

        }
        this.mContext = context;
    }

    /**
     * Replaces the contents without notifying the RecyclerView; the caller has to trigger the
     * refresh.
     */
    public void udpateCameraDevice(List<MutilCamera> nvrCameraList) {
        mData.clear();
        mData.addAll(nvrCameraList);
    }

    public void updateViewType() {

        // mContext must be an Activity, or this cast throws ClassCastException.
        int orientation = ((Activity)mContext).getRequestedOrientation();
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Toggles FULL against the orientation's normal mode: in portrait, PORTRAIT becomes
            // FULL and FULL becomes PORTRAIT; otherwise any non-FULL mode becomes FULL and FULL
            // becomes LANDSCAPE.
            mViewType = mViewType == VIEW_TYPE_FULL ? VIEW_TYPE_PORTRAIT : VIEW_TYPE_FULL;
        }else{
            mViewType = (mViewType == VIEW_TYPE_FULL) ? VIEW_TYPE_LANDSCAPE : VIEW_TYPE_FULL;
        }
    }

    public int getViewType() {
        return mViewType;
    }

    @NotNull
    @Override
    public GridViewVH onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item, parent, false);
        return new GridViewVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewVH holder, int position) {

        // Screen size is read again on every bind, so tile sizes follow the current dimensions.
        int screenWidth = Utils.getScreenWidth(mContext);
        int screenHeight = Utils.getScreenHeight(mContext);

        MutilCamera nvrCamera = mData.get(position);
        // A recycled holder may still show another item's ripple or timer, so both are reset
        // before binding.
        holder.hideRippleView();
        holder.stopRecordRefresh();
        if(nvrCamera.isFocused()) {
            holder.mCameraView.setBackgroundResource(R.drawable.camera_nvr_item_focused);
        }else{
            holder.mCameraView.setBackgroundResource(R.drawable.camera_nvr_item_unfocused);
        }

        //获取当前item的type
        int viewType = getItemViewType(position);
        if(VIEW_TYPE_PORTRAIT == viewType) {  //竖屏模式下的正常显示
            // Two tiles per row at 16:9: a 1080 px wide screen gives 540 x 303 (540 * 9 / 16 =
            // 303.75, truncated).
            holder.itemView.getLayoutParams().width = screenWidth / 2;
            holder.itemView.getLayoutParams().height = (int)((float)screenWidth / 2f*9f/16f);
        }else if(VIEW_TYPE_LANDSCAPE == viewType) { //横屏模式下的正常显示
            // Tile size comes from a 16:9 width derived from the height: height 1080 gives 1920,
            // so each tile is 960 x 540.
            int itemScreenWidth = screenHeight*16/9;
            holder.itemView.getLayoutParams().width = itemScreenWidth / 2;
            holder.itemView.getLayoutParams().height = screenHeight / 2;
        }else if(VIEW_TYPE_FULL == viewType) {  //全屏下在竖屏模式下的显示
            // One tile across the full width: 1080 wide gives 1080 x 607 (607.5 truncated).
            holder.itemView.getLayoutParams().width = screenWidth;
            holder.itemView.getLayoutParams().height = (int) ((float) screenWidth * 9f/16f);
        } else if(3 == viewType) {  //全屏下在横屏模式下的显示
            // Full mode in landscape: height 1080 gives a single 1920 x 1080 tile.
            int itemScreenWidth = screenHeight*16/9;
            holder.itemView.getLayoutParams().width = itemScreenWidth;
            holder.itemView.getLayoutParams().height = screenHeight;
        }
        holder.initData(mData.get(position));
        // The gesture callbacks parse this tag back as their second position argument, so a full
        // bind has to set it.
        holder.itemView.setTag(position);
    }

    @Override
    public void onBindViewHolder(@NotNull GridViewVH holder, final int position, List payloads) {
        //没有payload时执行完整绑定，否则只处理payload
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload selects the action; "focused" is the one case that also reads
            // a second payload. Payloads must be Strings, or this cast throws ClassCastException.
            String payload = (String) payloads.get(0);
            switch (payload) {
                case "showMonidicator":
                    holder.showMonidicator();
                    break;
                case "dismissMonidicator":
                    holder.dismissMonidicator();
                    break;
                case "clearWaveAnimation":
                    holder.clearWaveAnimation();
                    // Clearing the wave also hides the indicator, unlike hideRippleView, which
                    // only hides the view.
                    holder.dismissMonidicator();
                    break;
                case "showWaveAnimation":
                    holder.showWaveAnimation();
                    break;
                case "hideRippleView":
                    holder.hideRippleView();
                    break;
                case "startRecord":
                    holder.startRecordRefresh();
                    break;
                case "stopRecord":
                    holder.stopRecordRefresh();
                    break;
                case "sleepStatus":
                    holder.sleepStatus();
                    break;
                case "enableSleep"://唤醒操作
                    holder.enableSleep();
                    break;
                case "unfocused":
                    holder.mCameraView.setBackgroundResource(R.drawable.camera_nvr_item_unfocused);
                    break;
                case "focused":
                    holder.mCameraView.setBackgroundResource(R.drawable.camera_nvr_item_focused);

                    // A second payload lets a focus change also wake the camera or start a fetch
                    // in the same update.
                    if(payloads.size() > 1) {
                        String payload1 = (String) payloads.get(1);
                        if(!TextUtils.isEmpty(payload1) && payload1.equals("enableSleep")) {
                            holder.enableSleep();
                        } else if(!TextUtils.isEmpty(payload1) && payload1.equals("fetchData")) {
                            holder.mCameraView.prepareFetchData();
                        }
                    }
                    break;
                case "fetchData":
                case "fetchPageData":
                    // Both fetch payloads reapply the border from the model's focus flag before
                    // preparing the fetch.
                    MutilCamera nvrCamera = mData.get(position);
                    if(nvrCamera.isFocused()) {
                        holder.mCameraView.setBackgroundResource(R.drawable.camera_nvr_item_focused);
                    }else{
                        holder.mCameraView.setBackgroundResource(R.drawable.camera_nvr_item_unfocused);
                    }
                    holder.mCameraView.prepareFetchData();
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onViewAttachedToWindow(@NonNull GridViewVH holder) {
        // The tile's video view is resumed when the tile enters the window and paused in
        // onViewDetachedFromWindow when it leaves.
        holder.mCameraView.onResume();
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull GridViewVH holder) {
        holder.mCameraView.onPause();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public int getItemViewType(int position) {

        // Maps mode and requested orientation to four layouts: portrait gives PORTRAIT or FULL;
        // any other orientation gives LANDSCAPE or 3 (full in landscape).
        int orientation = ((Activity)mContext).getRequestedOrientation();
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            return mViewType == VIEW_TYPE_FULL ? VIEW_TYPE_FULL : VIEW_TYPE_PORTRAIT;
        }else{
            return mViewType == VIEW_TYPE_FULL ? 3 : VIEW_TYPE_LANDSCAPE;
        }
    }

    public class GridViewVH extends RecyclerView.ViewHolder {

        /**
         * Video view that receives the camera data, focus border, sleep and fetch calls.
         */
        private MultiCameraVideoView mCameraView;
        /**
         * Record timer, started and stopped by the record payloads and reset on every full bind.
         */
        private ChronometerLayout mTimerLayout;
        private RippleGroupView mRippleView;
        private GestureDetector mGestureDetector;

        public GridViewVH(View itemView) {
            super(itemView);
            mCameraView = itemView.findViewById(R.id.ty_camera_monitor);
            mRippleView = itemView.findViewById(R.id.camera_rgv_single_speaking);
            mTimerLayout = itemView.findViewById(R.id.camera_record_ly);
            // The touch listener hands every event to this detector, so taps, double taps and long
            // presses are recognised here rather than by click listeners.
            mGestureDetector = initGesture(mContext);
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });
        }

        public void initData(MutilCamera nvrCamera) {
            mCameraView.initData(nvrCamera);
        }

        public void showMonidicator() {
            mRippleView.showMonidicator();
            mRippleView.setVisibility(View.VISIBLE);
        }

        public void dismissMonidicator() {
            mRippleView.dismissMonidicator();
            mRippleView.setVisibility(View.GONE);
        }

        public void clearWaveAnimation() {
            mRippleView.clearWaveAnimation();
        }

        public void showWaveAnimation() {
            mRippleView.showWaveAnimation();
        }

        public void hideRippleView() {
            mRippleView.setVisibility(View.GONE);
        }

        public void startRecordRefresh() {
            mTimerLayout.startRecordRefresh(mContext);
        }

        public void stopRecordRefresh() {
            mTimerLayout.stopRecordRefresh();
        }

        public void sleepStatus() {
            mCameraView.sleepStatus();
        }

        public void enableSleep() {
            mCameraView.enableSleep();
        }

        private GestureDetector initGesture(Context context) {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true from onDown keeps the detector receiving the rest of the
                    // gesture; without it no tap, double tap or long press would be reported.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // With no listener, or with the listener reporting the layout not clickable,
                    // the gesture is dropped.
                    if (onGestureListener == null) {
                        return;
                    }
                    boolean isLayoutClickable = onGestureListener.isLayoutClickable();
                    if (!isLayoutClickable) {
                        return;
                    }

                    Log.d(TAG, " onLongPress ---------------");
                    // The first argument is the holder's current adapter position; the second is
                    // the position stored in the tag at the last full bind, parsed with
                    // Integer.parseInt.
                    onGestureListener.onLongItemClick(getAdapterPosition(), Integer.parseInt(itemView.getTag().toString()));
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (onGestureListener == null) {
                        return true;
                    }
                    boolean isLayoutClickable = onGestureListener.isLayoutClickable();
                    if (!isLayoutClickable) {
                        // The tap is still consumed when ignored, so it goes no further.
                        return true;
                    }

                    Log.d(TAG, " onSingleTapConfirmed ---------------");

                    onGestureListener.onItemClick(getAdapterPosition(), Integer.parseInt(itemView.getTag().toString()));
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (onGestureListener == null) {
                        return true;
                    }
                    boolean isLayoutClickable = onGestureListener.isLayoutClickable();
                    if (!isLayoutClickable) {
                        return true;
                    }

                    Log.d(TAG, " onDoubleTap -------------------");
                    onGestureListener.onDoubleClick(getAdapterPosition(), Integer.parseInt(itemView.getTag().toString()));
                    // SimpleOnGestureListener's onDoubleTap returns false, so this event is
                    // reported as not consumed even after the callback runs.
                    return super.onDoubleTap(e);
                }
            });

            return gestureDetector;
        }
    }

    //用于监听item被点击事件的接口
    public interface OnCameraMultiPageGestureListener {
        /**
         * Every callback gets the adapter position followed by the tag position set in
         * onBindViewHolder.
         */
        void onItemClick(int position, int postion1);

        void onDoubleClick(int position, int postion1);

        void onLongItemClick(int position, int postion1);

        /**
         * Consulted before each gesture; returning false blocks all three callbacks.
         */
        boolean isLayoutClickable();
    }

    // 用于回调的接口
    private OnCameraMultiPageGestureListener onGestureListener;

    /**
     * Passing null turns off all gesture callbacks.
     */
    public void  setOnCameraMultiPageGestureListener(OnCameraMultiPageGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }
}

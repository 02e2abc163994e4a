/*
 * Lists camera event messages. Each row shows an icon picked from the message code, a formatted
 * time, the type text and the message content. A tappable detail link is added after the content.
 * Depending on the media type, the row also shows a snapshot image (encrypted or plain), an audio
 * card or no media. Row, snapshot and audio taps go through one shared click listener that reads
 * the bean from the tapped view's tag. The detail link calls onCheckVideoClick directly. Data is
 * replaced with updateData, appended with addData and removed one item at a time with
 * deleteItemById.
 */
package com.tuya.smart.ipc.messagecenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.messagecenter.R;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.utils.TypeParseUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CameraMoreMotionAdapter extends RecyclerView.Adapter<CameraMoreMotionAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private OnItemClickListener mOnItemClickListener;

    private Context mContext;

    private String mDevId;

    /**
     * Depends on update() tagging each clickable view with its bean. Taps on the snapshot or audio
     * card go to onMediaClick, and any other tapped view, such as the whole row, goes to onClick.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (R.id.iv_time_range_snapshot == view.getId() || R.id.layout_audio == view.getId()) {
                mOnItemClickListener.onMediaClick((CameraMessageBean) view.getTag());
            } else {
                mOnItemClickListener.onClick((CameraMessageBean) view.getTag());
            }
        }
    };

    /**
     * Owned by the adapter: incoming lists are copied in with addAll, so later changes to the
     * caller's list do not affect it.
     */
    private List<CameraMessageBean> mMotionMessageList = new ArrayList<>();
    private boolean isSelectToDelete;

    public CameraMoreMotionAdapter(Context context, String devId, OnItemClickListener l) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDevId = devId;
        mOnItemClickListener = l;
    }

    /**
     * Only stores the flag and sends no notify, so rows already on screen keep their old checkbox
     * state until they are bound again.
     */
    public void setSelectToDelete(boolean status) {
        isSelectToDelete = status;
    }

    /**
     * Linear search that removes only the first match. For example, with ids [a, b, c], deleting
     * "b" removes index 1 and calls notifyItemRemoved(1). An id that is not found changes nothing.
     */
    public void deleteItemById(String id) {
        if (mMotionMessageList.isEmpty()) return;
        int index = -1;
        for (int i = 0; i < mMotionMessageList.size(); i++) {
            if (mMotionMessageList.get(i).getId().equals(id)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mMotionMessageList.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void updateData(List<CameraMessageBean> timeRangeBeans) {
        // A null list is ignored and the current rows stay. An empty list clears everything.
        if (timeRangeBeans != null) {
            mMotionMessageList.clear();
            mMotionMessageList.addAll(timeRangeBeans);
            notifyDataSetChanged();
        }
    }


    public void addData(List<CameraMessageBean> timeRangeBeans) {
        if (timeRangeBeans != null) {
            // For example, with 5 rows and 3 new beans, this calls notifyItemRangeInserted(5, 3).
            // When the adapter is empty, it does a full refresh instead.
            if (getItemCount() > 0) {
                int lastIndex = getItemCount();
                mMotionMessageList.addAll(timeRangeBeans);
                notifyItemRangeInserted(lastIndex, timeRangeBeans.size());
            } else {
                mMotionMessageList.addAll(timeRangeBeans);
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public CameraMoreMotionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_more_motion_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CameraMoreMotionAdapter.ViewHolder holder, int position) {
        // Passes the adapter's current state on every bind, so a changed delete-mode flag takes
        // effect as rows are rebound.
        holder.update(mMotionMessageList.get(position), isSelectToDelete, mContext, mDevId, mOnItemClickListener, mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return mMotionMessageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvStartTime;
        private TextView mTvEventModel;
        private DecryptImageView mSnapshot;
        private ImageView mOvalImage;
        private ImageView mPlayImage;
        private TextView mTvContent;
        private CardView mCvAudio;
        private LinearLayout videoBg;
        private ImageView mDelSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            mPlayImage = itemView.findViewById(R.id.iv_video_start);
            mCvAudio = itemView.findViewById(R.id.layout_audio);
            mTvStartTime = (TextView) itemView.findViewById(R.id.tv_time_range_start_time);
            mTvEventModel = (TextView) itemView.findViewById(R.id.tv_time_range_event_model);
            mSnapshot = (DecryptImageView) itemView.findViewById(R.id.iv_time_range_snapshot);
            mOvalImage = (ImageView) itemView.findViewById(R.id.rv_iv_oval);
            videoBg = itemView.findViewById(R.id.camera_message_video_bg);
            mDelSelect = itemView.findViewById(R.id.iv_select);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_msg_content);
        }

        /**
         * Every view's visibility is set explicitly in each branch, because holders are reused and
         * would otherwise keep the previous row's state.
         */
        public void update(final CameraMessageBean cameraMessageBean, boolean isSelectToDelete, Context context, String devId, OnItemClickListener mOnItemClickListener, View.OnClickListener mOnClickListener) {

            if (isSelectToDelete) {
                mDelSelect.setVisibility(View.VISIBLE);
                // The checkbox mirrors the bean's own isDelete flag.
                mDelSelect.setSelected(cameraMessageBean.isDelete());
            } else {
                mDelSelect.setVisibility(View.GONE);
            }


            if ("ipc_connected".equals(cameraMessageBean.getMsgCode())) {
                mOvalImage.setImageResource(R.drawable.camera_message_connect);
            } else if ("ipc_refuse".equals(cameraMessageBean.getMsgCode())) {
                mOvalImage.setImageResource(R.drawable.camera_message_refuse);
            } else if ("ipc_leave_msg".equals(cameraMessageBean.getMsgCode())) {
                mOvalImage.setImageResource(R.drawable.camera_message_leave);
            } else if ("ipc_doorbell".equals(cameraMessageBean.getMsgCode())) {
                mOvalImage.setImageResource(R.drawable.camera_message_doorbell);
            } else if ("ipc_linger".equals(cameraMessageBean.getMsgCode()) || "ipc_passby".equals(cameraMessageBean.getMsgCode())) {
                mOvalImage.setImageResource(R.drawable.camera_message_linger);
            } else {
                mOvalImage.setImageResource(R.drawable.camera_message_motion);
            }

            //时间显示
            long dateTime = cameraMessageBean.getTime();
            try {
                // The bean's time is multiplied by 1000 before formatting. If formatting throws,
                // the exception is printed and the view keeps whatever text it had before.
                mTvStartTime.setText(TimeZoneUtils.timeHMSFormat(dateTime * 1000L, DateUtils.is24hoursModel(context), context, devId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //通知的类型
            mTvEventModel.setText(cameraMessageBean.getMsgTypeContent());

            //消息内容及查看详情链接
            String scanStr = context.getString(R.string.message_center_detail);
            // The detail text is appended after the content so the clickable span can cover
            // exactly the end of the string.
            String contentStr = cameraMessageBean.getMsgContent() + scanStr;
            SpannableString spannableString = new SpannableString(contentStr);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NotNull View widget) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onCheckVideoClick(cameraMessageBean);
                    }

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#4B5EEF"));
                    ds.setUnderlineText(false); //去掉下划线
                }
            };
            // The span covers the last scanStr.length() characters. For example, with 10
            // characters of content and a 4-character link, the span runs from 10 to 14.
            spannableString.setSpan(clickableSpan, contentStr.length() - scanStr.length(), contentStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvContent.setText(spannableString);
            // Without LinkMovementMethod, a ClickableSpan never receives taps inside a TextView.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance()); // 必须写


            String attachPics = cameraMessageBean.getAttachPics();
            // The type decides the media layout. 100 and 102 both show the snapshot and differ
            // only in the play icon. 101 hides the picture views and shows the audio card. Any
            // other value hides all media views.
            int type = TypeParseUtil.INSTANCE.makeMediaType(cameraMessageBean);

            switch (type) {
                case 100:
                    mPlayImage.setVisibility(View.VISIBLE);
                    showPicture(attachPics, cameraMessageBean);
                    mCvAudio.setVisibility(View.GONE);
                    break;

                case 102:
                    mPlayImage.setVisibility(View.GONE);
                    showPicture(attachPics, cameraMessageBean);
                    mCvAudio.setVisibility(View.GONE);
                    break;

                case 101:
                    showAudio();
                    // The tag lets the shared click listener cast the view back to its bean.
                    mCvAudio.setTag(cameraMessageBean);
                    mSnapshot.setVisibility(View.GONE);
                    videoBg.setVisibility(View.GONE);
                    mPlayImage.setVisibility(View.GONE);
                    break;

                default:
                    mSnapshot.setVisibility(View.GONE);
                    videoBg.setVisibility(View.GONE);
                    mPlayImage.setVisibility(View.GONE);
                    mCvAudio.setVisibility(View.GONE);
                    break;
            }

            // The row's tag is what onClick receives when the whole item is tapped.
            itemView.setTag(cameraMessageBean);

            // The snapshot is tagged and given the listener on every bind, even when it is hidden.
            mSnapshot.setOnClickListener(mOnClickListener);
            mSnapshot.setTag(cameraMessageBean);
            itemView.setOnClickListener(mOnClickListener);
            mCvAudio.setOnClickListener(mOnClickListener);
        }

        private void showPicture(String attachPics, CameraMessageBean cameraMessageBean) {
            mSnapshot.setVisibility(View.VISIBLE);
            // 有 @ 为加密图片
            if (attachPics.contains("@")) {
                int index = attachPics.lastIndexOf("@");
                try {
                    String decryption = attachPics.substring(index + 1);
                    String imageUrl = attachPics.substring(0, index);
                    mSnapshot.setImageURI(imageUrl, decryption.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //是普通图片
                Uri uri = null;
                try {
                    // If parsing throws, uri stays null and is still passed to the controller
                    // builder.
                    uri = Uri.parse(attachPics);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setUri(uri).build();
                mSnapshot.setController(mDraweeController);
            }

            // The video background is shown only when the attachVideos array is non-null and has
            // at least one element.
            if (null != cameraMessageBean.getAttachVideos() && cameraMessageBean.getAttachVideos().length > 0) {
                videoBg.setVisibility(View.VISIBLE);  //有视频显示背景图片
            } else {
                videoBg.setVisibility(View.GONE);
            }
        }

        private void showAudio() {
            mCvAudio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives row taps, media taps (snapshot or audio card) and detail-link taps, each with the
     * bean of the row that was tapped.
     */
    public interface OnItemClickListener {
        void onClick(CameraMessageBean cameraMessageBean);

        void onMediaClick(CameraMessageBean cameraMessageBean);

        void onCheckVideoClick(CameraMessageBean cameraMessageBean);
    }
}

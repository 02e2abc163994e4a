/*
 * Backs a RecyclerView of messages grouped by date. Callers pass raw messages through setData or
 * addData. changeData then rebuilds the display list mList from mOriginalList: an optional header
 * first, a date row wherever the day or month changes from the previous message, and a closing
 * date-type row. Both lists hold the same message bean objects. View types come from each bean's
 * type and decide the holder class. A row click either toggles selection in edit mode or goes to
 * OnItemClickListener. The selection count is reported to onItemSelectedListener, and several
 * refreshes are posted through the given Handler.
 */
package com.tuya.smart.message.base.adapter.message;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.video.bean.MediaType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * Row type codes stored on MessageStatusBean. getItemViewType returns them directly, so they
     * are also the RecyclerView view types.
     */
    public static final int TYPE_DAY = 1;

    public static final int TYPE_MESSAGE = 2;

    public static final int TYPE_MESSAGE_NOTIFY = 3;

    public static final int TYPE_MESSAGE_ALARM = 4;

    public static final int TYPE_MESSAGE_GROUP = 5;

    public static final int TYPE_HEADER = 6;

    /**
     * Display list that binding and getItemCount read. changeData rebuilds it, and deleteItem also
     * edits it in place.
     */
    private List<MessageStatusBean> mList = new ArrayList<>();

    /**
     * setData stores the caller's list reference, not a copy. addData and the delete methods
     * therefore change the caller's list as well.
     */
    private List<MessageStatusBean> mOriginalList = new ArrayList<>();

    private OnItemClickListener mOnClickListener;

    private onItemSelectedListener mOnItemSelectedListener;

    /**
     * Number of checked messages. It is reset before each rebuild and recounted from beans that
     * are already checked.
     */
    private int mItemCountSelected;

    /**
     * Animation flag passed to holders on bind. Each notify helper sets it before notifying, and
     * it keeps that value for later binds until another helper changes it.
     */
    public boolean isAnim = false;

    private CharSequence mTitle;

    /**
     * Used to post refreshes so they run after the current call returns. It must be non-null for
     * selectAllEdit, selectItem and selectAll.
     */
    private Handler mHandler;

    private OnBindViewListener mOnBindViewListener;

    public interface OnBindViewListener {
        /**
         * 头部条目绑定数据时回调
         */
        void onBindViewHolder(MessageStatusBean messageStatusBean, boolean isAnim);
    }
    public void setOnBindViewListener(OnBindViewListener onBindViewListener) {
        this.mOnBindViewListener = onBindViewListener;
    }


    public MessageListAdapter(Handler handler) {
        mHandler = handler;
    }

    /**
     * 设置处理后的list和原始list的数据
     */
    public void setData(List<MessageStatusBean> originalList, CharSequence title) {
        mOriginalList = originalList;
        mTitle = title;
        // Reset before changeData, which adds one for each message that is already checked.
        mItemCountSelected = 0;
        mList = changeData(false);
    }

    /**
     * 刷新数据使用
     */
    public void addData(List<MessageStatusBean> messageStatusBeans, boolean isEdit) {
        // changeData compares each message only with the one before it. Appended messages whose
        // date matches an earlier group that is not adjacent therefore get a new date row.
        mOriginalList.addAll(messageStatusBeans);
        mItemCountSelected = 0;
        mList = changeData(isEdit);
    }

    /**
     * 把原始数据经过处理变成可展示的数据
     */
    private List<MessageStatusBean> changeData(boolean isEdit) {
        // Holds the last date row added, so a new date row is created only when the day or month
        // changes.
        MessageStatusBean data = null;
        List<MessageStatusBean> list = new ArrayList<>();

        //添加标题
        if(null!=mTitle){
            // The header goes first, so index 0 is the header whenever a title is set. selectItem,
            // selectAll and the position-1 date click all read index 0.
            MessageStatusBean header = new MessageStatusBean();
            header.setType(TYPE_HEADER);
            header.setTitle(mTitle);
            header.setEdit(isEdit);
            list.add(header);
        }

        for (int i = 0;i<mOriginalList.size();i++){
            MessageStatusBean bean = mOriginalList.get(i);
            //添加日期字段
            if(null==data ||!TextUtils.equals(bean.getDay(),data.getDay()) || !TextUtils.equals(bean.getMonth(), data.getMonth()) ){
                // Example: messages on days A, A, B give the rows date A, msg, msg, date B, msg.
                // The date row shares the first message's data object.
                data = new MessageStatusBean();
                data.setType(TYPE_DAY);
                data.setData(bean.getData());
                data.setDay(bean.getDay());
                data.setMonth(bean.getMonth());
                data.setEdit(isEdit);
                list.add(data);
            }

            //添加消息字段
            bean.setEdit(isEdit);
            list.add(bean);
            // Example: two checked beans give mItemCountSelected 2 after the rebuild.
            mItemCountSelected += (bean.isChecked()?1:0);
        }

        //添加空消息
        list.add(new MessageStatusBean(TYPE_DAY));

        // The closing date-type row means the list is never empty. A list with no title and no
        // messages still has one row.
        return list;
    }

    /**
     * 获取全局数据中的信息
     */
    public List<MessageStatusBean> getData() {
        // Returns the live display list, not a copy.
        return mList;
    }


    public List<MessageStatusBean> getOriginalList() {
        return mOriginalList;
    }

    /**
     * 获取选中的消息item
     */
    public List<MessageStatusBean> getCheckedData() {
        // Scans mOriginalList, so header and date rows, which exist only in mList, are never
        // included.
        List<MessageStatusBean> checkedData = new ArrayList<>();
        for (MessageStatusBean bean : mOriginalList) {
            if (bean.isChecked())
                checkedData.add(bean);
        }
        return checkedData;
    }

    /**
     * 删除选中的消息，不刷新界面
     */
    public void deleteChecked() {

        // Removing through the iterator lets the list shrink during the scan without
        // ConcurrentModificationException.
        for (Iterator<MessageStatusBean> iterator = mOriginalList.iterator(); iterator.hasNext();) {
            MessageStatusBean bean = iterator.next();
            if (bean.isChecked() && bean.getType()!=TYPE_DAY) {
                iterator.remove();
            }
        }
        // The rebuild passes false, so the remaining rows leave edit mode, and the selection count
        // is recomputed.
        mList = changeData(false);
    }

    /**
     * 删除选中的消息，刷新界面
     */
    public void deleteCheckedAndAnim() {
        deleteChecked();
        // Redraws every row without animation after the rebuild.
        notifyByAnim(false);
    }

    /**
     * 设置所有条目的编辑状态
     */
    public void selectAllEdit(boolean isEdit) {
        // The header and date rows exist only in mList. Message beans are the same objects that
        // mOriginalList holds, so those beans change there too.
        for (MessageStatusBean messageStatusBean : mList) {
            messageStatusBean.setEdit(isEdit);
        }

        // Posted, so the animated full refresh runs after this method returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyByAnim(true);
            }
        });
    }

    /**
     * 把传进来的消息ID对应的消息改为已读
     */
    public void hasReadItem(String messageId) {
        int position = -1;

        for (int i = 0;i< mOriginalList.size();i++){
            // Only the first matching message row is marked as read. A null id matches a message
            // whose source id is null.
            if (TextUtils.equals(mOriginalList.get(i).getData().getMsgSrcId(),messageId) || (messageId==null && mOriginalList.get(i).getData().getMsgSrcId()==null)) {
                if(mOriginalList.get(i).getType()!=TYPE_DAY && mOriginalList.get(i).getType()!=TYPE_HEADER){
                    mOriginalList.get(i).getData().setHasNotRead(false);
                    break;
                }
            }
        }

        // The second pass finds the row's index in mList, which header and date rows shift. For
        // example, with a title set, the first message sits at index 2.
        for (int i = 0;i< mList.size();i++){
            MessageBean msgBean = mList.get(i).getData();
            if (mList.get(i).getType()!=TYPE_DAY && mList.get(i).getType()!=TYPE_HEADER && (TextUtils.equals(msgBean.getMsgSrcId(),messageId) || (messageId==null && msgBean.getMsgSrcId()==null))) {
                mList.get(i).getData().setHasNotRead(false);
                position = i;
                break;
            }
        }
        // With no match, nothing is refreshed.
        if (position != -1) {
            notifyItemChangedIsAnim(position,false);
        }
    }

    /**
     * 把选中的消息改为已读
     */
    public void hasReadChecked() {
        for (int i =0;i<mList.size();i++){
            MessageStatusBean messageStatusBean = mList.get(i);

            // Each checked message row is marked read and refreshed one at a time, without
            // animation.
            if(messageStatusBean.isChecked() && messageStatusBean.getType()!=TYPE_DAY && messageStatusBean.getType()!=TYPE_HEADER){
                mList.get(i).getData().setHasNotRead(false);
                notifyItemChangedIsAnim(i,false);
            }
        }
    }

    /**
     * 把所有的消息置为已读
     */
    public void hasReadAll() {
        for (int i =0;i<mList.size();i++){
            MessageStatusBean bean = mList.get(i);
            // Null beans and beans without data are skipped. All rows are then redrawn at once.
            if(null!=bean && null!=bean.getData()){
                if (bean.getData().isHasNotRead()) {
                    if(bean.getType()!=TYPE_DAY && bean.getType()!=TYPE_HEADER){
                        bean.getData().setHasNotRead(false);
                    }
                }
            }
        }
        notifyByAnim(false);
    }

    /**
     * 根据消息移除那条消息
     */
    public void deleteItem(String messageId) {
        int position = -1;
        int itemCount = -1;

        for (int i = 0;i< mOriginalList.size();i++){
            // Only the first message with this id is removed from the source list.
            if (TextUtils.equals(mOriginalList.get(i).getData().getMsgSrcId(),messageId)) {
                mOriginalList.remove(i);
                break;
            }
        }

        // The matching row is removed from mList in place, without a rebuild, so
        // notifyItemRangeRemoved can animate the removal.
        for (int i = 0;i<  mList.size();i++) {
            if (mList.get(i).getType()!=TYPE_DAY && mList.get(i).getType()!=TYPE_HEADER && TextUtils.equals( mList.get(i).getData().getMsgSrcId(),messageId)) {
                //该日期下只剩这一条消息时连同日期一起移除
                if(i==mList.size()-1 || mList.get(i+1).getType()==TYPE_DAY)
                {
                    // The message is the only one under its date when it is last, or followed by a
                    // date row, and preceded by a date row. Then both rows go. Example: rows
                    // header, date, msg, date; deleting msg at index 2 removes 2 and then 1 and
                    // reports range (1, 2). Index i is removed first so that i-1 still points at
                    // the date row.
                    if(mList.get(i-1).getType()==TYPE_DAY) {
                        itemCount = 2;
                        position = i-1;
                        mList.remove(i);
                        mList.remove(i-1);
                        break;
                    }
                }
                // Otherwise only the message row goes, with count 1 at index i.
                itemCount = 1;
                position = i;
                mList.remove(i);
                break;
            }
        }

        if (position != -1) {
            notifyItemRangeRemoved(position,itemCount);
        }

    }

    public OnItemClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.mOnClickListener = onItemClickListener;
    }

    public void setOnItemSelectedListener(onItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder ;
        // TYPE_MESSAGE and TYPE_MESSAGE_NOTIFY share one holder. Unknown types fall back to the
        // group holder.
        switch (viewType) {
            case TYPE_DAY:
                viewHolder =  DayViewHolder.create(parent);
                break;
            case TYPE_MESSAGE_NOTIFY:
            case TYPE_MESSAGE:
                viewHolder =  MessageViewHolder.create(parent);
                break;
            case TYPE_MESSAGE_ALARM:
                viewHolder = MessageReportViewHolder.create(parent);
                break;
            case TYPE_MESSAGE_GROUP:
                viewHolder = MessageGroupViewHolder.create(parent);
                break;
            case TYPE_HEADER:
                viewHolder = HeaderViewHolder.create(parent);
                break;
            default:
                viewHolder = MessageGroupViewHolder.create(parent);
                break;
        }

        return viewHolder;
    }

    /**
     * 重点展示动画效果
     */
    public void notifyByAnim() {
        // Full refresh with animation on for the binds that follow.
        isAnim = true;
        notifyDataSetChanged();
    }

    public void notifyByAnim(boolean isAnim) {
        this.isAnim = isAnim;
        notifyDataSetChanged();
    }

    /**
     * Sets the flag before the single-row rebind so that rebind uses it.
     */
    public void notifyItemChangedIsAnim(int position, boolean isAnim) {
        this.isAnim = isAnim;
        notifyItemChanged(position);
    }

    public void clearItemCountSelected() {
        // Only the counter and the listener are reset; bean checked flags stay as they are.
        mItemCountSelected = 0;
        notifyItemCountSelectedChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageStatusBean bean = mList.get(position);
        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_DAY:
                DayViewHolder dayViewHolder = (DayViewHolder) holder;
                // The listener is set or cleared on every bind because a holder can move between
                // positions.
                dayViewHolder.bindView(bean, position, isAnim);
                // With a header, position 1 is the first date separator. The header's checked
                // flag reflects the select-all state and a tap on this row in edit mode flips it.
                if (position == 1)
                    dayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bean.isEdit()) {//编辑模式下点击全选
                                selectAll(!mList.get(0).isChecked());
                            }
                        }
                    });
                else
                    dayViewHolder.itemView.setOnClickListener(null);
                break;
            case TYPE_MESSAGE:
            case TYPE_MESSAGE_NOTIFY: {
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                messageViewHolder.bindView(bean, position, isAnim, mOnClickListener);
                break;
            }
            case TYPE_MESSAGE_ALARM: {
                MessageReportViewHolder messageReportViewHolder = (MessageReportViewHolder) holder;
                boolean isShowLoad = true;
                // isShowLoad stays true when the alarm row is the last row or the next row is a
                // date row, meaning it is the last message of its date. Example: rows msg at 4,
                // msg at 5, date at 6 give false at 4 and true at 5.
                if (getItemCount() - 1 != position && position + 1 < getItemCount()) {
                    if (mList.get(position + 1).getType() != TYPE_DAY) {
                        isShowLoad = false;
                    }
                }
                messageReportViewHolder.bindView(bean, position, isShowLoad, isAnim, mOnClickListener);
                break;
            }
            case TYPE_MESSAGE_GROUP: {
                MessageGroupViewHolder messageGroupViewHolder = (MessageGroupViewHolder) holder;
                messageGroupViewHolder.bindView(bean, position, isAnim, mOnClickListener);
                break;
            }
            case TYPE_HEADER: {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bindView(bean, isAnim);
                // Lets the screen update its own header state whenever the header row is bound.
                setHeadDataChange(bean,isAnim);
            }
            // The header case has no break and reaches this default, which only ends the switch.
            default:
                break;
        }

        // Every other type is cast to MessageBaseViewHolder, so any holder created for those types
        // must extend it.
        if(viewType!=TYPE_DAY && viewType!=TYPE_HEADER){
            ((MessageBaseViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current adapter position instead of the bound one, because rows
                    // can shift after deleteItem. NO_POSITION means the holder no longer has a
                    // valid position.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Without a click listener, a tap does nothing, not even selection in edit
                    // mode.
                    if (mOnClickListener != null) {
                        if (bean.isEdit()) {
                            selectItem(!mList.get(pos).isChecked(), pos);
                        } else {
                            mOnClickListener.onItemClick(v, pos, bean);
                        }
                    }
                }
            });
        }
    }

    private void setHeadDataChange(MessageStatusBean messageStatusBean, boolean isAnim){
        if(null!=mOnBindViewListener){
            mOnBindViewListener.onBindViewHolder(messageStatusBean, isAnim);
        }
    }

    private void selectItem(boolean isChecked, int position) {
        mList.get(position).setChecked(isChecked);
        // The count moves by one per tap. Example: 3 selected and one unchecked gives 2.
        mItemCountSelected += (isChecked ? 1 : -1);

        notifyItemCountSelectedChanged();

        //单个点击如果都选中就直接勾选全选
        mList.get(0).setChecked(true);
        // Index 0 was first set to checked and is cleared at the first unchecked message row, so
        // it ends up checked only when every message row is checked.
        for (MessageStatusBean bean : mList) {
            if(bean.getType()!=TYPE_DAY && bean.getType()!=TYPE_HEADER){
                if (!bean.isChecked()) {
                    mList.get(0).setChecked(false);
                    break;
                }
            }
        }

        // Posted, so the row refresh and the header callback run after the click handler returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChangedIsAnim(position,false);
                setHeadDataChange(mList.get(0),false);
            }
        });

    }

    public void selectAll(boolean isChecked) {
        // Every row is set, header and date rows included, so index 0 reflects the select-all
        // state.
        for (MessageStatusBean bean : mList) {
            bean.setChecked(isChecked);
        }

        // The count is the number of messages, not rows. Example: 5 messages over 2 dates with a
        // title make 9 rows but a count of 5.
        mItemCountSelected = isChecked ? mOriginalList.size() : 0;
        notifyItemCountSelectedChanged();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyByAnim(false);
                setHeadDataChange(mList.get(0),false);

            }
        });
    }

    private void notifyItemCountSelectedChanged() {
        // The listener is optional, so the count is reported only when one is set.
        if (null != mOnItemSelectedListener)
            mOnItemSelectedListener.onSelected(mItemCountSelected);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bean's own type field, so it must be one of the TYPE_ codes for
        // onCreateViewHolder to pick a matching holder.
        return mList.get(position).getType();
    }

    public interface onItemSelectedListener {
        void onSelected(int selected);
    }

    /**
     * 点击行为接口
     */
    public interface OnItemClickListener {
        /**
         * Besides handling row clicks here, the listener is passed to each message holder's
         * bindView.
         */
        void onItemClick(View view, int position, MessageStatusBean bean);
        void onMediaClick(View view, MediaType type, int position, String url, MessageStatusBean bean);
        void onGoNextClick(View view, int position, MessageStatusBean bean);
    }
}

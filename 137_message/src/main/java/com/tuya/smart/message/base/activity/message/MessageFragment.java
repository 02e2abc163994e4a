/*
 * Shows one message list inside a pull-to-refresh container, driven by a fragment-scoped
 * MessageModel whose LiveData results update the list, empty view, loading indicators and edit
 * bar. Arguments written by newInstance are read in onAttach, and onCreateView wires observers,
 * views, the refresh layout and the adapter. The first load runs once, as soon as views exist and
 * the fragment is visible, through either setUserVisibleHint or onStart. Edit state, selection
 * counts and finished reads or deletes travel over the SDK event bus. Delayed list updates run on
 * a shared Handler that onDetach clears.
 */
package com.tuya.smart.message.base.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.message.MessageListAdapter;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.NetworkState;
import com.tuya.smart.message.base.event.DeleteEndModel;
import com.tuya.smart.message.base.event.MessageEditComplete;
import com.tuya.smart.message.base.event.MessageInEdit;
import com.tuya.smart.message.base.event.RefreshEndModel;
import com.tuya.smart.message.base.event.RefreshMsgTab;
import com.tuya.smart.message.base.lifecycle.model.MessageModel;
import com.tuya.smart.message.base.widget.MessageStickyHeadView;
import com.tuya.smart.message.weiget.drawable.ShadowDrawable;
import com.tuya.smart.message.weiget.recycler.BottomItemDecoration;
import com.tuya.smart.message.weiget.recycler.LoadMoreListener;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.video.bean.MediaType;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *  消息列表碎片
 */
public class MessageFragment extends Fragment {

    private static final String TAG = "MessageFragment";
    /**
     *  告警消息
     */
    public static final int TYPE_ALARM_GROUP = 1;
    /**
     * 家庭消息
     */
    public static final int TYPE_FAMILY = 2;
    /**
     * 通知消息
     */
    public static final int TYPE_NOTIFY = 3;
    /**
     * 告警消息
     */
    public static final int TYPE_ALARM = 4;

    /**
     * 标识
     */
    public static final String TYPE_MSG = "type_msg";
    /**
     * Together with TYPE_MSG, these are the argument Bundle keys written by newInstance and read
     * back in onAttach.
     */
    public static final String TYPE_MSG_TITLE = "type_msg_title";
    public static final String TYPE_MSG_SRC_ID = "type_msg_src_id";
    /**
     * Only the first newInstance overload writes this key, so fragments built with a source id
     * start without a red dot.
     */
    public static final String TYPE_MSG_HAS_RED_DOT = "type_msg_has_red_dot";

    private RecyclerView mRvMessage;
    private MessageModel mModel;
    private MessageListAdapter mAdapter;
    public MessageStickyHeadView mHeaderView;
    private TextView mTvMessageNone;

    /**
     * The refresh layout's only content is messsageContainer, added in initView and set as its
     * target view.
     */
    private SwipeToLoadLayout mSwipeRefreshLayout; // 整个RecyclerView的父布局
    private ConstraintLayout messsageContainer;  // SwipeToLoadLayout下的唯一布局
    /**
     * Chooses what the model loads and gates the has-read button, the red-dot hiding, the onEvent
     * handlers and the end-of-view reporting in onDestroyView.
     */
    public int mType = 0;                          // 消息来源类型
    public CharSequence mTitle;                    // 标题
    public String mMsgSrcId; // 消息来源id
    /**
     * Set to true each time the main list result arrives; onDestroyView reads it to decide whether
     * to post RefreshEndModel.
     */
    public boolean isRefresh = false; // 是否刷新了
    /**
     * Checked before isRefresh in onDestroyView, so it takes priority and posts DeleteEndModel
     * instead.
     */
    public boolean isNoData = false;  // 是否没有数据了
    /**
     * Cleared after the first red-dot hide, so RefreshMsgTab is posted at most once per fragment
     * from the list observer.
     */
    private boolean mHasRedDot = false; // 首次是否有红点
    private LoadMoreListener mLoadMoreListener;

    
    /**
     * Guards the first load so setUserVisibleHint and onStart together trigger it only once per
     * instance.
     */
    public boolean mHaveLoadData = false; // 是否已经加载过数据了
    /**
     * Becomes true at the end of onCreateView, so a visibility hint that arrives earlier does not
     * call into the not-yet-created model.
     */
    public boolean isInit = false;

    /**
     * Shared with the adapter. onDetach nulls it and onAttach recreates it for a reattached
     * instance.
     */
    public Handler mHandler = new Handler();
    /**
     * The last selection count. enableMessageEdit compares new counts against it to spot changes
     * between zero and nonzero, and the has-read click uses it to choose read-all or read-checked.
     */
    private int mMsgItemCountSelected;

    public MessageFragment() {
    }

    /**
     * Builds a fragment without a source id, so mMsgSrcId reads as null in onAttach.
     */
    public static MessageFragment newInstance(int type, CharSequence title, boolean hasRedDot) {

        Bundle args = new Bundle();
        args.putInt(TYPE_MSG, type);
        args.putCharSequence(TYPE_MSG_TITLE, title);
        args.putBoolean(TYPE_MSG_HAS_RED_DOT, hasRedDot);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds a fragment for one message source. The red-dot key is not written, so mHasRedDot
     * falls back to false.
     */
    public static MessageFragment newInstance(int type, CharSequence title, String msgSrcId) {
        Bundle args = new Bundle();
        args.putInt(TYPE_MSG, type);
        args.putCharSequence(TYPE_MSG_TITLE, title);
        args.putString(TYPE_MSG_SRC_ID, msgSrcId);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Expects arguments set through newInstance. getInt returns 0 for a missing type key,
        // which matches no TYPE_ constant.
        Bundle arguments = getArguments();
        mType = arguments.getInt(TYPE_MSG);
        mTitle = arguments.getCharSequence(TYPE_MSG_TITLE, null);
        mMsgSrcId = arguments.getString(TYPE_MSG_SRC_ID, null);
        mHasRedDot = arguments.getBoolean(TYPE_MSG_HAS_RED_DOT, false);
        // The bus registration here is paired with the unregister in onDetach.
        TuyaSdk.getEventBus().register(this);
        // Needed because onDetach sets mHandler to null, and a fragment attached again would
        // otherwise post to null.
        if (mHandler == null)
            mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the outer shell is inflated here. The list content is inflated separately in
        // initView and placed inside the swipe layout.
        View view = inflater.inflate(R.layout.personal_fragment_message, container, false);
        // Observers are registered before the views and adapter exist. LiveData delivers only once
        // the lifecycle owner is started, which happens after this method returns, so the fields
        // the observers use are set by then.
        initModel();
        initView(view);
        initSwipeRefreshLayout();
        initAdapter();
        isInit = true;
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the views exist and the page is shown, so a hidden page in a pager does
        // not fetch until it is selected.
        if (!mHaveLoadData && isInit && isVisibleToUser) {
            showLoading();
            initData();
            mHaveLoadData = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers the case where the visibility hint was already true before the views existed, in
        // which case setUserVisibleHint skipped the load.
        if (!mHaveLoadData && getUserVisibleHint()) {
            showLoading();
            initData();
            mHaveLoadData = true;
        }
    }

    /**
     * 显示页面内加载
     */
    private void showLoading() {
        Context context = getContext();
        if (context != null) {
                ProgressUtils.showLoadViewInPage(context);
        }
    }

    /**
     * 隐藏页面内加载
     */
    private void hideLoading() {
        // Needs no context, so it runs even when the fragment has lost its host.
        ProgressUtils.hideLoadingViewInPage();
    }


    private void initData() {
        // Every refresh starts the list over. Results come back through the mBeanResult observers
        // rather than as a return value.
        mModel.refresh(mType, mMsgSrcId);
    }


    private void initAdapter() {
        mAdapter = new MessageListAdapter(mHandler);
        // Item, go-next and media taps are passed to the model with the host activity, which may
        // be null if the fragment is detached.
        mAdapter.setOnClickListener(new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, MessageStatusBean bean) {
                mModel.onItemClick(getActivity(), bean);
            }

            @Override
            public void onGoNextClick(View view, int pos, MessageStatusBean bean) {
                mModel.router(getActivity(), bean);
            }

            @Override
            public void onMediaClick(View view, MediaType type, int pos, String url, MessageStatusBean bean) {
                mModel.media(getActivity(), url, type, bean);
            }
        });

        mAdapter.setOnItemSelectedListener(new MessageListAdapter.onItemSelectedListener() {
            @Override
            public void onSelected(int count) {
                // 有选中则文字和图标可用，没有选中文字和图标不可用
                enableMessageEdit(count);
            }
        });

        mRvMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvMessage.addItemDecoration(new BottomItemDecoration(getContext()));
        mRvMessage.setAdapter(mAdapter);
        mRvMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change switches off the adapter's item animation flag.
                mAdapter.isAnim = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // When the listener asks for more, the count of rows already in the adapter's original
        // list is passed. For example, with 20 rows loaded, 20 is passed along with the type and
        // source id.
        mLoadMoreListener = new LoadMoreListener(new WeakReference<>(getActivity())) {
            @Override
            public void loadMore() {
                mModel.loadMore(mType, mMsgSrcId, mAdapter.getOriginalList().size());
            }
        };

        mRvMessage.addOnScrollListener(mLoadMoreListener);

        // Keeps the sticky header in step with the row currently being bound.
        mAdapter.setOnBindViewListener(new MessageListAdapter.OnBindViewListener() {
            @Override
            public void onBindViewHolder(MessageStatusBean bean, boolean isAnim) {
                mHeaderView.setHeadMessage(bean, isAnim);
            }
        });
        mHeaderView.setHeadTitle(mTitle);
        mHeaderView.setOnEditClickListener(new MessageStickyHeadView.onEditClickListener() {
            @Override
            public void onClick(MessageStatusBean bean) {
                // If the header is already in edit mode, a tap flips its checked flag and checks
                // or unchecks every row to match. Otherwise the model is asked to put all rows
                // into edit mode.
                if (bean.isEdit()) {
                    bean.setChecked(!bean.isChecked());
                    mAdapter.selectAll(bean.isChecked());
                } else {
                    mModel.changeEdit(true, mAdapter.getData());
                }
            }
        });

    }

    private void tryHideRedDot() {
        // Posts RefreshMsgTab on the bus. What happens to the badge is left to the listeners.
        TuyaSdk.getEventBus().post(new RefreshMsgTab());
    }

    /**
     * Hides only the list view; the adapter keeps whatever data it holds.
     */
    public void showNoDataView() {
        mTvMessageNone.setVisibility(View.VISIBLE);
        mRvMessage.setVisibility(View.GONE);
    }

    private void initModel() {
        // Scoped to this fragment, so the same model instance is returned while the fragment
        // lives.
        mModel = ViewModelProviders.of(this).get(MessageModel.class);
        mModel.mBeanResult.t.observe(getViewLifecycleOwner(), new Observer<List<MessageStatusBean>>() {
            @Override
            public void onChanged(@Nullable List<MessageStatusBean> messageStatusBeans) {
                // A null or empty result shows the empty view, but the adapter still receives the
                // list so that old rows are replaced.
                if (messageStatusBeans != null && messageStatusBeans.size() > 0) {
                    mTvMessageNone.setVisibility(View.GONE);
                    mRvMessage.setVisibility(View.VISIBLE);
                } else {
                    showNoDataView();
                }
                mAdapter.setData(messageStatusBeans, mTitle);
                mAdapter.notifyDataSetChanged();
                isRefresh = true;
                // Re-enables paging after every refresh, undoing the disable that an empty
                // load-more page causes.
                mLoadMoreListener.setEnable(true);

                //设置消失红点
                if (mHasRedDot) {
                    // Only family and notify lists hide the red dot here. Alarm-group lists do it
                    // through the onEvent handlers instead.
                    if (mType == TYPE_FAMILY || mType == TYPE_NOTIFY) {
                        tryHideRedDot();
                        mHasRedDot = false;
                    }
                }
            }
        });

        mModel.mBeanResult.networkState.observe(getViewLifecycleOwner(), new Observer<NetworkState>() {
            @Override
            public void onChanged(@Nullable NetworkState networkState) {
                if (networkState != null) {
                    // LOADING is ignored here, since the in-page loader was already shown by
                    // showLoading before initData.
                    switch (networkState.status) {
                        // A failed refresh shows the error tip and the empty view even if rows
                        // were shown before.
                        case FAILED:
                            hideLoading();
                            mSwipeRefreshLayout.setRefreshing(false);
                            if(getContext() != null){
                                NetworkErrorHandler.showErrorTip(getContext(), networkState.code, networkState.msg);
                            }
                            showNoDataView();
                            break;
                        case SUCCESS:
                            hideLoading();
                            mSwipeRefreshLayout.setRefreshing(false);
                            break;

                    }
                }
            }
        });

        mModel.mLoadMoreResult.t.observe(getViewLifecycleOwner(), new Observer<List<MessageStatusBean>>() {
            @Override
            public void onChanged(@Nullable List<MessageStatusBean> beans) {
                if (beans != null && beans.size() > 0) {

                    boolean inEdit = false;
                    // Edit mode is read from the edit bar's visibility. New rows from a page
                    // loaded during editing are marked as editable so they match the rows already
                    // shown.
                    if (null != mViewEdit) {
                        inEdit = mViewEdit.getVisibility() == View.VISIBLE;
                    }
                    if (inEdit) {
                        for (MessageStatusBean b : beans) {
                            b.setEdit(true);
                        }
                    }

                    mAdapter.addData(beans, inEdit);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (getActivity() != null) {
                        ToastUtil.shortToast(getActivity(), getString(R.string.ty_home_tip_refresh_over));
                    }
                    mLoadMoreListener.setEnable(false);
                }
            }
        });

        mModel.mLoadMoreResult.networkState.observe(getViewLifecycleOwner(), new Observer<NetworkState>() {
            @Override
            public void onChanged(@Nullable NetworkState networkState) {
                if (networkState != null) {
                    switch (networkState.status) {
                        // The listener's loading flag is held for exactly the time between LOADING
                        // and SUCCESS or FAILED.
                        case LOADING:
                            // 开始加载
                            mLoadMoreListener.setLoading(true);
                            break;
                        case SUCCESS:
                            // 加载成功
                            mLoadMoreListener.setLoading(false);
                            break;
                        case FAILED:
                            // 加载失败
                            if (getContext() != null) {
                                ToastUtil.shortToast(getContext(), networkState.msg);
                            }
                            mLoadMoreListener.setLoading(false);
                            break;
                    }
                }
            }
        });

        mModel.mIsEdit.observe(getViewLifecycleOwner(), new Observer<Boolean>() {

            @Override
            public void onChanged(@Nullable Boolean aBoolean) {

                // Entering edit mode resets the adapter's selection count. Leaving it hides the
                // bar. Either way, pull-to-refresh is disabled while editing and the header is
                // resynced with the first row.
                if (aBoolean) {
                    mAdapter.clearItemCountSelected();
                    mViewEdit.setVisibility(View.VISIBLE);
                } else {
                    mViewEdit.setVisibility(View.GONE);
                }

                mSwipeRefreshLayout.setRefreshEnabled(!aBoolean);
                mAdapter.notifyByAnim();
                if (mAdapter.getData() != null && mAdapter.getData().size() > 0)
                    mHeaderView.setHeadMessage(mAdapter.getData().get(0), false);
            }
        });

        /**************删除相关的************************/
        mModel.mIsDeleteMutableResult.t.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // The timeline on success is: disableEdit posts MessageEditComplete, which this
                // fragment also receives, ending edit mode. At 350 ms the checked rows are removed
                // with animation. If that empties the list, a fresh refresh follows at 700 ms.
                if (aBoolean != null && aBoolean) {
                    disableEdit();

                    //延迟一下清除数据, 放在post里面delay一下效果更好
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.deleteCheckedAndAnim();

                            if (mAdapter.getOriginalList().size() == 0) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mModel.refresh(mType, mMsgSrcId);
                                    }
                                }, 350);
                            }
                        }
                    }, 350);
                }
            }
        });
        // Shared by the delete, read-checked and read-all results. Each shows the full-page loader
        // while running and hides it on success or failure.
        Observer<NetworkState> progressNetworkStateObserver = new Observer<NetworkState>() {
            @Override
            public void onChanged(@Nullable NetworkState networkState) {
                if (networkState != null) {
                    switch (networkState.status) {
                        case LOADING:
                            // 显示加载中状态
                            Context context = getContext();
                            if (context != null) {
                                ProgressUtils.showLoadingViewFullPage(context);
                            }
                            break;
                        case SUCCESS:
                            // 隐藏加载中状态
                            ProgressUtils.hideLoadingViewFullPage();
                            break;
                        case FAILED:
                            // 显示错误toast，隐藏加载中状态
                            if (getContext() != null) {
                                ToastUtil.shortToast(getContext(), networkState.msg);
                            }
                            ProgressUtils.hideLoadingViewFullPage();
                            break;
                    }
                }
            }
        };
        mModel.mIsDeleteMutableResult.networkState.observe(getViewLifecycleOwner(), progressNetworkStateObserver);

        // A separate model flag that drives the same full-page loader directly.
        mModel.mIsShowProgress.observe(getViewLifecycleOwner(),new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean){
                    ProgressUtils.showLoadingViewFullPage(getContext());
                }else{
                    ProgressUtils.hideLoadingViewFullPage();
                }
            }
        });

        /**************标记已读相关的************************/
        mModel.mHasReadCheckedResult.networkState.observe(getViewLifecycleOwner(), progressNetworkStateObserver);
        mModel.mHasReadAllResult.networkState.observe(getViewLifecycleOwner(), progressNetworkStateObserver);
        mModel.mHasReadCheckedResult.t.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // After a successful read of the checked rows, edit mode is closed first, and the
                // rows are marked read 350 ms later.
                if (aBoolean != null && aBoolean) {
                    // 有选中的时候，处理根据选中项标记为已读
                    disableEdit();

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mAdapter.hasReadChecked();
                        }
                    }, 350);
                }
            }
        });

        mModel.mHasReadAllResult.t.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // The read-all path follows the same order: close edit mode, then mark every row
                // read 350 ms later.
                if (aBoolean != null && aBoolean) {
                    // 没有选中的时候，处理全部已读
                    disableEdit();

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.hasReadAll();
                        }
                    }, 350);
                }
            }
        });
    }

    private void initView(View view) {
        // Inflated without a parent because it is added to the swipe layout by hand just below.
        messsageContainer = (ConstraintLayout) View.inflate(getContext(), R.layout.personal_fragment_message_content, null);
        mHeaderView = messsageContainer.findViewById(R.id.fl_sticky_head);
        mRvMessage = messsageContainer.findViewById(R.id.rv_message);
        mTvMessageNone = messsageContainer.findViewById(R.id.iv_message_none);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_layout_container);
        mSwipeRefreshLayout.addView(messsageContainer);
        mSwipeRefreshLayout.setTargetView(messsageContainer);
        // The swipe layout's first child gets a transparent background.
        mSwipeRefreshLayout.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.transparent));
        // The footer is hidden only when the layout contains it.
        if (null != view.findViewById(R.id.swipe_load_more_footer))
            view.findViewById(R.id.swipe_load_more_footer).setVisibility(View.GONE);
        LinearLayout mLlDelete = view.findViewById(R.id.ll_delete);
        LinearLayout mLlHasRead = view.findViewById(R.id.ll_has_read);
        mIvDelete = view.findViewById(R.id.iv_delete);
        ImageView mIvHasRead = view.findViewById(R.id.iv_has_read);
        mTvDelete = view.findViewById(R.id.tv_delete);
        mTvHasRead = view.findViewById(R.id.tv_has_read);
        mViewEdit = view.findViewById(R.id.view_edit);

        // The has-read action exists only for the alarm-group list.
        mLlHasRead.setVisibility(mType == TYPE_ALARM_GROUP ? View.VISIBLE :View.GONE);

        // 未选中状态下图标和文字不可用
        mIvDelete.setAlpha(.2f);
        mTvDelete.setTextColor(getResources().getColor(R.color.ty_theme_color_m1_alpha_20));

        mLlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole original list, with the type and source id, to the model's
                // delete.
                mModel.delete(getActivity(), mAdapter.getOriginalList(), mType, mMsgSrcId);
            }
        });

        mLlHasRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set in enableMessageEdit follows the same split: with zero selected
                // the button reads all messages, otherwise only the checked ones.
                if (mMsgItemCountSelected <= 0) {
                    // 没有选中的时候，处理全部已读
                    mModel.hasReadAll(mType);
                } else {
                    // 有选中的时候，处理根据选中项标记为已读
                    mModel.hasReadChecked(getActivity(), mAdapter.getCheckedData(), mType);
                }
            }
        });

        // The shadow background is applied only while a context is available. The edit bar is
        // switched to a software layer before it is set.
        if(null != getContext()) {
            ShadowDrawable drawable = new ShadowDrawable.Builder()
                    .setBgColor(TyTheme.INSTANCE.getColor(MicroContext.getApplication(), R.color.ty_theme_color_b6))
                    .setShapeRadius(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_0))
                    .setShadowColor(ContextCompat.getColor(getContext(), R.color.personal_card_shadows))
                    .setShadowRadius(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4))
                    .setMarginLeft(0)
                    .setMarginRight(0)
                    .setMarginBottom(0)
                    .setOffsetX(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_0))
                    .setOffsetY(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_2_minus))
                    .builder();

            mViewEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(mViewEdit, drawable);
        }
    }

    private void initSwipeRefreshLayout() {
        // 配置SwipeRefreshLayout
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        // 设置当前不处于刷新状态
        mSwipeRefreshLayout.setRefreshing(false);
        // 设置下拉刷新监听器
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 刷新数据
                initData();

            }
        });

        // 禁止滑动到底部加载更多
        mSwipeRefreshLayout.setLoadMoreEnabled(false);
        // 设置当前不处于加载更多状态
        mSwipeRefreshLayout.setLoadingMore(false);
    }

    /**
     * Consumes the DeleteEndModel that an alarm-type fragment posts from onDestroyView. Only the
     * alarm-group list reacts: it drops the row for that source id, shows the empty view when none
     * remain, and posts RefreshMsgTab.
     */
    public void onEvent(DeleteEndModel model) {
        if (this.mType == TYPE_ALARM_GROUP) {
            mAdapter.deleteItem(model.srcId);
            if (mAdapter.getData().size() == 0) {
                showNoDataView();
            }
            tryHideRedDot();
        }
    }

    /**
     * The counterpart for RefreshEndModel: the alarm-group list marks that source's row as read
     * and posts RefreshMsgTab.
     */
    public void onEvent(RefreshEndModel model) {
        if (this.mType == TYPE_ALARM_GROUP) {
            mAdapter.hasReadItem(model.srcId);
            tryHideRedDot();
        }
    }

    /**
     * disableEdit in any registered fragment posts this event, so every registered fragment asks
     * its model to leave edit mode.
     */
    public void onEvent(MessageEditComplete complete) {
        mModel.changeEdit(false, mAdapter.getData());
    }

    private TextView mTvDelete;
    private TextView mTvHasRead;
    private ImageView mIvDelete;
    /**
     * Besides being the edit bar, its visibility is what the load-more observer uses to tell
     * whether editing is active.
     */
    private View mViewEdit;

    /**
     * 关闭编辑
     */
    private void disableEdit() {
        // The poster also receives this event, and its own onEvent switches the model out of edit
        // mode.
        TuyaSdk.getEventBus().post(new MessageEditComplete());
        tryHideRedDot();
    }

    private void enableMessageEdit(int itemCountSelected) {

        // Styling changes only when the count crosses zero. For example, 0→3 enables delete and
        // sets the label for checked rows, 3→5 changes nothing, and 5→0 dims delete and restores
        // the read-all label.
        if (mMsgItemCountSelected <= 0 && itemCountSelected > 0) {
            mTvDelete.setTextColor(getResources().getColor(R.color.ty_theme_color_m1));
            mIvDelete.setAlpha(1.0f);
            mTvHasRead.setText(getResources().getString(R.string.ty_message_had_read));
        } else if (mMsgItemCountSelected > 0 && itemCountSelected <= 0) {
            mTvDelete.setTextColor(getResources().getColor(R.color.ty_theme_color_m1_alpha_20));
            mIvDelete.setAlpha(0.2f);
            mTvHasRead.setText(getResources().getString(R.string.ty_message_had_read_all));
        }
        mMsgItemCountSelected = itemCountSelected;

        // The new count is posted on every call, including calls that do not cross zero.
        MessageInEdit msg = new MessageInEdit(itemCountSelected);
        TuyaSdk.getEventBus().post(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only TYPE_ALARM fragments report back when their view is destroyed. The alarm-group list
        // consumes these reports through its onEvent handlers.
        if (mType != MessageFragment.TYPE_ALARM) {
            return;
        }

        if (isNoData) {
            DeleteEndModel model = new DeleteEndModel();
            model.srcId = mMsgSrcId;
            TuyaSdk.getEventBus().post(model);

        } else if (isRefresh) {
            RefreshEndModel model = new RefreshEndModel();
            model.srcId = mMsgSrcId;
            TuyaSdk.getEventBus().post(model);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing pending callbacks stops the 350 ms delete and read runnables from touching
        // views after detach. The handler is then nulled until onAttach creates a new one.
        TuyaSdk.getEventBus().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}

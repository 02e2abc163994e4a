/*
 * Shows a searchable list of time zones and saves the one the user picks. The presenter loads the
 * zones and hands them back through updateItemList, which fills both the search view and the
 * RecyclerView adapter. A pick from either one sends its timezone id to the presenter's
 * updateTimeZone. When the presenter reports success, the activity returns RESULT_OK, stores the
 * id on the SDK's cached user and closes.
 */
package com.tuya.smart.personal.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.SpacesItemDecoration;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.personal.base.presenter.TimeZonePresenter;
import com.tuya.smart.uispecs.component.SearchViewLayout;
import com.tuya.smart.uispecs.component.searchview.ISearchBean;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时区
 */
public class ChooseTimeZoneActivity extends BaseActivity implements ITimeZoneInter.ITimeZoneView {

    private static final String TAG = "ChooseTimeZoneActivity";
    private SearchViewLayout mSearchET;
    private RecyclerView mRecyclerView;
    private TimezoneAdapter mAdapter;
    private TimeZonePresenter mPresenter;

    /**
     * 搜索比较的时区数据
     */
    private List<TimezoneeBean> mTimeList = new ArrayList<>();
    /**
     * Holds the same entries, in the same order, as the adapter. A row click reads the bean from
     * this list by the adapter position.
     */
    private List<TimezoneeBean> mSearchResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_choose_time_zone);
        // initTitle runs before initView, which passes mToolBar to the search layout.
        // initPresenter runs last, so the search view and adapter exist before the request's
        // result reaches updateItemList.
        initTitle();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new TimeZonePresenter(this, this);
        mPresenter.requestTimeZone();
    }

    private void initTitle() {
        initToolbar();
        setTitle(R.string.ty_personalcenter_time_zone);
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mSearchET = findViewById(R.id.search_view_container);
        mSearchET.handleToolbarAnimation(mToolBar);
        mSearchET.setSearchSelectListener(new SearchViewLayout.SearchSelectListener() {
            @Override
            public void onItemSelect(ISearchBean bean) {
                // The cast holds because updateItemList gives the search view only TimezoneeBean
                // entries.
                TimezoneeBean timezoneeBean = (TimezoneeBean) bean;
                mPresenter.updateTimeZone(timezoneeBean.getTimezoneId());
            }
        });
        mRecyclerView = findViewById(R.id.recycler_timezone);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(this, 1));
        mAdapter = new TimezoneAdapter(this);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // getAdapterPosition can return NO_POSITION while the list is changing, and that
                // value can't index mSearchResultList.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mPresenter.updateTimeZone(mSearchResultList.get(position).getTimezoneId());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateItemList(List<TimezoneeBean> list) {
        // The copy is needed because a List<TimezoneeBean> isn't a List<ISearchBean> in Java's
        // generics. It compiles only because TimezoneeBean implements ISearchBean.
        List<ISearchBean> searchBeans = new ArrayList<>(list);
        mSearchET.setData(searchBeans);
        mTimeList.clear();
        mTimeList.addAll(list);

        mSearchResultList.clear();
        mSearchResultList.addAll(list);
        mAdapter.setData(list);
    }

    @Override
    public void updateTimeZoneSuccess(String timezoneid) {
        // This tells the calling screen the zone changed. The SDK's cached user is then updated so
        // later reads see the new id without another fetch.
        setResult(Activity.RESULT_OK);
        TuyaHomeSdk.getUserInstance().getUser().setTimezoneId(timezoneid);
        finish();
    }

    public class TimezoneAdapter extends RecyclerView.Adapter<TimezoneViewHolder> {
        private List<TimezoneeBean> timeZoneBeanList = new ArrayList<>();
        private Context mContext;
        private OnItemClickListener onItemClickListener;

        private TimezoneAdapter(Context context) {
            mContext = context;
        }

        @NonNull
        @Override
        public TimezoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.personal_recycle_item_item_timezone, parent, false);
            TimezoneViewHolder viewHolder = new TimezoneViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull TimezoneViewHolder holder, int position) {
            holder.titleTv.setText(timeZoneBeanList.get(position).getDisplay());
            holder.timeTv.setText(timeZoneBeanList.get(position).getTimezoneId());

            // The position is read inside the click handler, not at bind time. That way a row that
            // moved since it was bound still reports where it is now.
            if (null != onItemClickListener) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClicked(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return timeZoneBeanList.size();
        }

        public void setData(List<TimezoneeBean> list) {
            // This keeps the caller's list object itself and redraws every row.
            timeZoneBeanList = list;
            notifyDataSetChanged();
        }


        public void setOnItemClickListener(OnItemClickListener listener) {
            onItemClickListener = listener;
        }
    }

    static class TimezoneViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView timeTv;

        private TimezoneViewHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.tv_time);
            titleTv = itemView.findViewById(R.id.tv_title);
            // The title is forced visible whatever visibility the item layout declares.
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }
}

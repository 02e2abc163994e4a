/*
 * Shows the user's feedback conversations and an add button. The FeedbackPresenter is created in
 * onCreate, but the list is fetched in onResume. The list is therefore reloaded every time the
 * screen returns to the foreground, such as after leaving a screen opened from here. Results
 * arrive in updateData, which toggles an empty-state tip and replaces the adapter data. Item taps
 * and the add button are forwarded to the presenter.
 */
package com.tuya.smart.feedback.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.adapter.FeedbackTalkAdapter;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;
import com.tuya.smart.feedback.base.model.IFeedbackView;
import com.tuya.smart.feedback.base.presenter.FeedbackPresenter;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity implements IFeedbackView {
    private static final String TAG = "FeedbackActivity";
    public ListView mListView;
    private FeedbackPresenter mFeedbackPresenter;
    private FeedbackTalkAdapter mFeedbackTalkAdapter;
    public View mTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_feedback);
        initToolbar();
        initMenu();
        initView();
        initPresenter();
        initAdapter();
    }

    private void loadData() {
        mFeedbackPresenter.getFeedback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this runs after onCreate, so the presenter and adapter already exist when
        // the fetch is issued.
        loadData();
    }

    private void initAdapter() {
        mFeedbackTalkAdapter = new FeedbackTalkAdapter(this, new ArrayList<FeedbackTalkBean>());
        mListView.setAdapter(mFeedbackTalkAdapter);
    }

    private void initPresenter() {
        mFeedbackPresenter = new FeedbackPresenter(this, this);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_feedback_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw ListView position is passed on. No header is added here, so it matches
                // the data index.
                mFeedbackPresenter.onItemClick(position);
            }
        });
        mTip = findViewById(R.id.list_background_tip);
        findViewById(R.id.btn_add_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeedbackPresenter.gotoChooseFeedbackType();
            }
        });

    }

    private void initMenu() {
        setTitle(getString(R.string.feedback_title));
        setDisplayHomeAsUpEnabled();
        getToolBar().setNavigationContentDescription(R.string.auto_test_feedback_back);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter teardown runs after the base class's onDestroy.
        mFeedbackPresenter.onDestroy();
    }


    @Override
    public void updateData(ArrayList<FeedbackTalkBean> feedbackTalkBeanList) {
        // An empty list shows the tip view and hides line1, and a non-empty list does the reverse.
        // The adapter is refreshed in both cases.
        if (feedbackTalkBeanList.size() == 0) {
            mTip.setVisibility(View.VISIBLE);
            setViewGone(findViewById(R.id.line1));

        } else {
            setViewVisible(findViewById(R.id.line1));

            mTip.setVisibility(View.GONE);
        }
        mFeedbackTalkAdapter.setData(feedbackTalkBeanList);
        mFeedbackTalkAdapter.notifyDataSetChanged();


    }


}

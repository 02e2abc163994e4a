/*
 * Lists feedback types and forwards the tapped position to the ChooseFeedbackTypePresenter. The
 * presenter is created and asked to fetch the types in initPresenter. Its results reach the list
 * through updateData, which replaces the adapter's data and refreshes the list. The presenter is
 * torn down in onDestroy.
 */
package com.tuya.smart.feedback.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.adapter.FeedbackTypeAdapter;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.feedback.base.model.IChooseFeedbackTypeView;
import com.tuya.smart.feedback.base.presenter.ChooseFeedbackTypePresenter;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

public class ChooseFeedbackTypeActivity extends BaseActivity implements IChooseFeedbackTypeView {

    public ListView mListView;
    private ChooseFeedbackTypePresenter mChooseFeedbackTypePresenter;
    private FeedbackTypeAdapter mFeedbackTypeAdapter;
    private static final String TAG = "ChooseFeedbackTypeActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_choose_feedback_type);
        initToolbar();
        initMenu();
        initView();
        initPresenter();
        // The adapter is created after the fetch request, so updateData, which dereferences the
        // adapter, must not be called before onCreate has passed this line.
        initAdapter();

    }

    private void initAdapter() {
        // Starts empty; rows appear only once updateData supplies them.
        mFeedbackTypeAdapter = new FeedbackTypeAdapter(this, new ArrayList<FeedbackTypeViewBean>());
        mListView.setAdapter(mFeedbackTypeAdapter);
    }

    private void initPresenter() {
        mChooseFeedbackTypePresenter = new ChooseFeedbackTypePresenter(this, this);
        mChooseFeedbackTypePresenter.getFeedbackType();
    }

    private void initMenu() {
        setTitle(getString(R.string.feedback_type));
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_feedback_type);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this list, so the position is the index into the adapter's
                // data.
                mChooseFeedbackTypePresenter.onClick(position);
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(ArrayList<FeedbackTypeViewBean> feedbackTypeBeens) {
        mFeedbackTypeAdapter.setData(feedbackTypeBeens);
        mFeedbackTypeAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter teardown runs after the base activity's own onDestroy.
        mChooseFeedbackTypePresenter.onDestroy();
    }


}

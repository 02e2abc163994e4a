/*
 * Shows the list of feedback messages, with a button to write a new one. onCreate builds the views
 * and adds fixed-height spacer rows at both ends of the list. It then creates the
 * FeedbackListPresenter and the adapter, and asks the presenter to load data, which is delivered
 * through updateData. Activity results are passed to the presenter, along with their request code,
 * only when they come back RESULT_OK. The presenter is torn down in onDestroy.
 */
package com.tuya.smart.feedback.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.adapter.FeedbackAdapter;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.model.IFeedbackListView;
import com.tuya.smart.feedback.base.presenter.FeedbackListPresenter;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

public class FeedbackListActivity extends BaseActivity implements IFeedbackListView {

    public static final String TAG = FeedbackListActivity.class.getSimpleName();
    private FeedbackListPresenter mFeedbackListPresenter;
    public ListView mListView;
    private FeedbackAdapter mFeedbackAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_feedback_list);
        initToolbar();
        initMenu();
        initView();
        initPresenter();
        initAdapter();
        loadData();
    }

    private void loadData() {
        mFeedbackListPresenter.loadData();
    }

    private void initAdapter() {
        mFeedbackAdapter = new FeedbackAdapter(this, new ArrayList<FeedbackMsgBean>());
        mListView.setAdapter(mFeedbackAdapter);
    }

    private void initPresenter() {
        mFeedbackListPresenter = new FeedbackListPresenter(this, this);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.feedback_qa_list);
        findViewById(R.id.feedback_qa_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeedbackListPresenter.gotoEditFeedback();
            }
        });
        // Spacers are added in initView, which runs before initAdapter calls setAdapter. Older
        // Android versions reject header views added after an adapter is set.
        addHeadFootView();
    }

    private void initMenu() {
        setTitle(getString(R.string.feedback_title));
        setDisplayHomeAsUpEnabled();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled and other non-OK results are ignored.
        if (RESULT_OK == resultCode) {
            mFeedbackListPresenter.dealWithResultData(data, requestCode);
        }
    }

    public void addHeadFootView() {
        // Spacer height is 10dp converted to pixels and is used as the layout height.
        int viewheight = DensityUtil.dip2px(this, 10);
        // Passing false makes the spacers non-selectable, so taps on them are not treated as
        // items.
        mListView.addHeaderView(heightView(viewheight), null, false);
        mListView.addFooterView(heightView(viewheight), null, false);
    }

    private ImageView heightView(int height) {//召唤一个view

        ImageView iv = new ImageView(this);
        // The spacer is full width with the given pixel height. AbsListView.LayoutParams is the
        // layout type that list rows expect.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        iv.setLayoutParams(params);//设置view样式及大小
        iv.setImageResource(R.drawable.transpant_bg);//设置view的图片
        return iv;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFeedbackListPresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "FeedbackListActivity";
    }

    @Override
    public void updateData(ArrayList<FeedbackMsgBean> feedbackMsgBeanList) {
        mFeedbackAdapter.setData(feedbackMsgBeanList);
        mFeedbackAdapter.notifyDataSetChanged();
        // After a refresh the list jumps to position len - 1; for example, 6 messages select
        // position 5. An empty list keeps its scroll position.
        int len = feedbackMsgBeanList.size();
        if (len > 0) {
            mListView.setSelection(len - 1);
        }
    }
}

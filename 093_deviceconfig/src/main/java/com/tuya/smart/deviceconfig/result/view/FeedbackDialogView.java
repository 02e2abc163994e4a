/*
 * Builds the content view of a feedback dialog without showing it: a title with a close icon, a
 * multi-choice list, a text field and a commit button. The host places getContentView in its own
 * dialog. The commit button stays disabled until the text field holds at least two characters. On
 * commit, the listener receives the adapter's live flag list and the last typed text. A tap on the
 * close icon calls onClose, and onDistory releases the context and both listeners.
 */
package com.tuya.smart.deviceconfig.result.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import java.lang.ref.WeakReference;
import java.util.List;

public class FeedbackDialogView {
    private View mContentView;
    /**
     * The context is held weakly and read only during construction, to inflate the layout and
     * build the list.
     */
    private WeakReference<Context> activityWeakReference;
    private TextView mTitleTv;
    private ImageView mTitleIv;
    private RecyclerView mRv;
    private ContentChoiceViewAdapter mAdapter;
    private EditText mInputEt;
    private LoadingButton mCommitBt;
    private String mInputText;
    private final String mTitle;
    private final List<String> mItems;
    /**
     * Handed by reference to the adapter, which flips entries as rows are tapped; this is the list
     * that commit reports.
     */
    private final List<Boolean> mCheckedItems;

    private CommitClickListener mCommitClickListener;
    private CloseClickListener mCloseClickListener;

    public FeedbackDialogView(Context context,String title, List<String> items, List<Boolean> checkedItems){
        activityWeakReference = new WeakReference<>(context);
        mTitle = title;
        mItems = items;
        mCheckedItems = checkedItems;

        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.config_dialog_feedback,(ViewGroup) null);

        // initView must run first, since initListener uses the commit button and text field that
        // it looks up.
        initView();
        initListener();
    }


    private void initView() {
        mTitleTv = mContentView.findViewById(R.id.tv_dialog_title_tv);
        mTitleTv.setText(mTitle);
        mTitleIv = mContentView.findViewById(R.id.iv_dialog_title_iv);
        mTitleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseClickListener != null) {
                    mCloseClickListener.onClose();
                }
            }
        });
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        mAdapter = new ContentChoiceViewAdapter(mItems,mCheckedItems,activityWeakReference.get());
        mRv.setAdapter(mAdapter);
        mInputEt = mContentView.findViewById(R.id.et_config_input_et);
        mCommitBt = mContentView.findViewById(R.id.congfig_commit_bt);
        TextView buttonTv = mCommitBt.getTextView();

        // Padding is in pixels: 10 above and below the label.
        buttonTv.setPadding(0,10,0,10);
        mCommitBt.setTextSize(15);
        // 2: 禁用状态
        mCommitBt.setState(2);
        // An empty or one-character field at start keeps the button disabled and unclickable.
        if (mInputEt.getText().length() < 2) {
            mCommitBt.setState(2);
            mCommitBt.setClickable(false);
        }
    }

    private void initListener(){
        // The length check follows attaching the listener so that a short field leaves the button
        // unclickable.
        mCommitBt.setOnClickListener(mOnClickListener);
        if (mInputEt.getText().length() < 2) {
            mCommitBt.setClickable(false);
        }
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the edit, so it checks the old text; onTextChanged decides the new
                // state.
                if (mInputEt.getText().length() < 2) {
                    mCommitBt.setState(2);
                    mCommitBt.setClickable(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "a" gives length 1 and keeps state 2; typing "ab" gives length
                // 2, switching to state 0 and clickable. Deleting back to one character disables
                // it again.
                if (mInputEt.getText().length() < 2) {
                    mCommitBt.setState(2);
                    mCommitBt.setClickable(false);
                } else {
                    mCommitBt.setState(0);
                    mCommitBt.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mInputEt.getText().length() < 2) {
                    mCommitBt.setState(2);
                    mCommitBt.setClickable(false);
                }
                // mInputText stays null until the first edit and then holds the full current text.
                mInputText = s.toString();
            }
        });
    }

    public View getContentView(){
        return mContentView;
    }


    public void setEditTextHint(String hint){
        mInputEt.setHint(hint);
    }

    public void setCommitClickListener(CommitClickListener commitClickListener) {
        mCommitClickListener = commitClickListener;
    }

    public void setCloseClickListener(CloseClickListener closeClickListener) {
        mCloseClickListener = closeClickListener;
    }

    public interface CloseClickListener{
        void onClose();
    }

    public interface CommitClickListener{
        void onClickCommit(List<Boolean> checkedItems,String inputText);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists when
     * initListener attaches it.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mCommitClickListener != null){
                mCommitClickListener.onClickCommit(mAdapter.getCheckItems(),mInputText);
            }
        }
    };

    /**
     * Afterwards commit and close taps do nothing, since both listeners are null.
     */
    public void onDistory(){
        if(null != activityWeakReference){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
        if(mCloseClickListener != null){
            mCloseClickListener = null;
        }
        if(mCommitClickListener != null){
            mCommitClickListener = null;
        }
    }
}

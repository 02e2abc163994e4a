/*
 * Lists places for the user to choose a city, with a live filter box and a separate search view.
 * The presenter loads data into updatePlaceList, which fills contactList for the list view and
 * searchBean for the search layout. Each edit to the query starts a SearchListTask. The task
 * copies contactList and filters the copy off the main thread. Its onPostExecute then points the
 * adapter at either the matches or the full list and sets inSearchMode, which item clicks read to
 * choose the list they index. Picks from the list or the search layout, and taps on the
 * current-location and relocate views, all go to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.condition.R;
import com.tuya.smart.scene.condition.adapter.PlaceAdapter;
import com.tuya.smart.scene.condition.presenter.PlaceChoosePresenter;
import com.tuya.smart.scene.condition.view.IPlaceChooseView;
import com.tuya.smart.uispecs.component.SearchViewLayout;
import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.uispecs.component.edittext.CleanEditText;
import com.tuya.smart.uispecs.component.searchview.ISearchBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceChooseActivity extends BaseActivity implements
        IPlaceChooseView, TextWatcher {

    private static final String TAG = "PlaceChooseActivity";


    public static final String INTENT_SELECT_CITY_INDEX = "intent_select_city_index";

    private PlaceChoosePresenter mPresenter;


    private CleanEditText mInputSearchQuery;


    private String searchString;
    private TextView mCityLocation;

    /**
     * Holds only the latest search; an unfinished earlier one is cancelled before a new one
     * starts.
     */
    private SearchListTask curSearchTask = null;

    List<ContactItemInterface> contactList = new ArrayList<ContactItemInterface>();
    /**
     * Replaced by each finished task's match list rather than filled in place.
     */
    List<ContactItemInterface> filterList = new ArrayList<ContactItemInterface>();

    List<ISearchBean> searchBean = new ArrayList<>();


    /**
     * Set when a search ends and read by item clicks, both on the main thread.
     */
    boolean inSearchMode = false;
    private ListView listView;
    private PlaceAdapter mAdapter;
    /**
     * Taken only in onPostExecute.
     */
    private Object searchLock = new Object();
    private SearchViewLayout mSearchViewLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_choose);
        initToolbar();
        setTitle();
        initView();
        initPresenter();
    }

    private void setTitle(){
        setTitle(R.string.ty_smart_positioning_selectcity);
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mSearchViewLayout = (SearchViewLayout) findViewById(R.id.search_view_container);
        mSearchViewLayout.handleToolbarAnimation(mToolBar);
        mSearchViewLayout.setSearchSelectListener(new SearchViewLayout.SearchSelectListener() {
            @Override
            public void onItemSelect(ISearchBean bean) {
                mPresenter.onItemClick((PlaceFacadeBean) bean);
            }
        });
        mInputSearchQuery = (CleanEditText) findViewById(R.id.input_search_query);
        mInputSearchQuery.showRight(false);
        // Two watchers are attached: this one only toggles the clear icon, while the activity's
        // own afterTextChanged runs the search.
        mInputSearchQuery.addTextChangedListener(new TextWatcherImpl());
        mInputSearchQuery.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightDrawableClick(View view) {
                // Clearing the text fires afterTextChanged with an empty query, which brings back
                // the full list.
                mInputSearchQuery.setText("");
            }
        });
        mInputSearchQuery.addTextChangedListener(this);
        mCityLocation = (TextView) findViewById(R.id.tv_city_location);
        listView = (ListView) findViewById(R.id.list_city);
        mAdapter = new PlaceAdapter(this, R.layout.scene_recycler_item_place_view);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes whichever list the adapter currently shows. This works
                // because onPostExecute updates inSearchMode and the adapter data together.
                if (inSearchMode) {
                    mPresenter.onItemClick((PlaceFacadeBean) filterList.get(position));
                } else {
                    mPresenter.onItemClick((PlaceFacadeBean) contactList.get(position));
                }

            }
        });
        findViewById(R.id.tv_city_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onLocationLocal();
            }
        });

        findViewById(R.id.tv_relocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.reLocate();
            }
        });
    }


    private void initPresenter() {
        mPresenter = new PlaceChoosePresenter(this, this);
        mPresenter.getData();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    private class TextWatcherImpl implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mInputSearchQuery.showRight(true);
            } else {
                mInputSearchQuery.showRight(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void updatePlaceList(List<PlaceFacadeBean> bean) {
        contactList.clear();
        contactList.addAll(bean);
        searchBean.clear();
        searchBean.addAll(bean);
        // New data always leaves search mode and shows the full list, even if query text is still
        // in the box.
        inSearchMode = false;
        mAdapter.updateData(contactList);
        mSearchViewLayout.setData(searchBean);
    }



    @Override
    public void setLocationCityName(String mCityName) {
        mCityLocation.setText(mCityName);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean name) {
        if (name != null) {
            mCityLocation.setText(name.getCity());
        }
    }


    @Override
    public void onBackPressed() {
        // The presenter is told before the superclass finishes the activity.
        mPresenter.onBack();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query is trimmed and upper-cased, and the task compares it against upper-cased city
        // and pinyin, so matching ignores case. For example, " bei " becomes "BEI" and matches a
        // city whose pinyin contains "bei".
        searchString = mInputSearchQuery.getText().toString().trim().toUpperCase();
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                // A cancelled AsyncTask never runs onPostExecute, so a slower stale search cannot
                // overwrite the results of a newer one. Any exception from cancel is ignored.
                curSearchTask.cancel(true);
            } catch (Exception e) {
            }
        }
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }

    private class SearchListTask extends AsyncTask<String, Void, Boolean> {

        /**
         * The copy is made when the task is built on the main thread, so the background loop is
         * not affected by later changes from updatePlaceList.
         */
        private final List<ContactItemInterface> source = new ArrayList<>(contactList);
        private final List<ContactItemInterface> matches = new ArrayList<>();
        private boolean hasKeyword;

        @Override
        protected Boolean doInBackground(String... params) { // search
            // An empty keyword leaves the result empty and turns search mode off.
            String keyword = params[0];
            hasKeyword = keyword.length() > 0;
            if (hasKeyword) {
                // keep the places whose city name or pinyin contains the keyword
                for (PlaceFacadeBean bean : (List<PlaceFacadeBean>) (List) source) {
                    if (bean.getCity().toUpperCase().contains(keyword)
                            || bean.getPinyin().toUpperCase().contains(keyword)) {
                        matches.add(bean);
                    }
                }
            }
            Matcher mer = Pattern.compile("^[0-9]+$").matcher(
                    keyword);
            return mer.find();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            synchronized (searchLock) {
                inSearchMode = hasKeyword;
                if (inSearchMode) {
                    // filterList now refers to this task's own match list. Item clicks index into
                    // it until the next search finishes.
                    filterList = matches;
                    mAdapter.updateData(filterList);
                    mAdapter.setInSearchMode(true);
                } else {
                    mAdapter.updateData(contactList);
                    mAdapter.setInSearchMode(false);
                }
            }
        }
    }

}

/*
 * Shows paged results of a keyword search for product types and lets the user pick one. The
 * presenter replies through the ISearchDevicesView callbacks. On success, onGetDevicesSuccess
 * copies each ProductListBean into a CategoryLevelThirdBean. A reply for page 1 replaces the list
 * through updateFilterData, and any other page is appended through loadMoreData. mList is shared
 * with the adapter, so each change to it is followed by notifyDataSetChanged. Scrolling to the end
 * requests page mCurrentPage + 1 for the keyword given by setSearchKeyWord, and tapping a row
 * reports its pid before passing the bean to the listener.
 */
package com.tuya.smart.deviceconfig.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.search.adapter.CommonAdapter;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.presenter.SearchDevicesPresenter;
import com.tuya.smart.deviceconfig.search.view.ExListView;
import com.tuya.smart.deviceconfig.search.view.ISearchDevicesView;
import com.tuya.smart.deviceconfig.search.view.SearchEditTextView;
import com.tuya.smart.deviceconfig.search.view.ViewHolder;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 产品是否搜索 Fragment
 *
 */
public class SearchDeviceSupportFragment extends Fragment implements ISearchDevicesView {

    private TextView mNoDeviceTv;
    private LinearLayout mListLl;
    private CommonAdapter<CategoryLevelThirdBean> mCommonAdapter;
    /**
     * The same list object is handed to the adapter below and is only changed in place (clear,
     * addAll), never reassigned, so the adapter sees each change once it is notified.
     */
    private List<CategoryLevelThirdBean> mList = new ArrayList<>();
    /**
     * Stays null until setSearchKeyWord is called. It is used both as the keyword for load-more
     * requests and inside the "no result" message.
     */
    private String mKeyWord;
    /**
     * 1-based page index. A load-more request asks for the page after it, and it is overwritten
     * with the page number the reply carries.
     */
    private int mCurrentPage = 1;
    private ExListView mExListView;
    private OnItemSelectListener mOnItemSelectListener;
    private SearchDevicesPresenter mSearchDevicesPresenter;

    /**
     * With this constructor the presenter stays null, so setSearchDevicesPresenter must supply one
     * before a load-more or a row click runs.
     */
    public SearchDeviceSupportFragment() {
    }

    public SearchDevicesPresenter getSearchDevicesPresenter() {
        return mSearchDevicesPresenter;
    }

    public void setSearchDevicesPresenter(SearchDevicesPresenter searchDevicesPresenter) {
        mSearchDevicesPresenter = searchDevicesPresenter;
    }

    /**
     * Builds its own presenter with this fragment as the view, so replies come straight back into
     * onGetDevicesSuccess and onGetDevicesFailure.
     */
    @SuppressLint("ValidFragment")
    public SearchDeviceSupportFragment(SearchEditTextView searchEditTextView) {
        mSearchDevicesPresenter = new SearchDevicesPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.config_fragment_search_device_list, container, false);
        mNoDeviceTv = (TextView) rootView.findViewById(R.id.tv_config_fragment_search_no_device);
        mListLl = (LinearLayout) rootView.findViewById(R.id.ll_config_fragment_show_device);
        mExListView = (ExListView) rootView.findViewById(R.id.ex_listView);
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the platform dimension is not found, which leaves
        // statusBarHeight at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        ViewGroup.LayoutParams layoutParams = mNoDeviceTv.getLayoutParams();
        int screenHeight = Utils.getScreenHeight(getContext());
        // The "no device" text fills the screen minus twice the status bar height. For example, a
        // 1920 px screen with a 72 px bar gives 1920 - 144 = 1776 px. The params object is edited
        // in place before the view is first laid out.
        layoutParams.height = screenHeight - statusBarHeight * 2;
        mCommonAdapter = new CommonAdapter<CategoryLevelThirdBean>(getContext(), mList, R.layout.config_recycle_item_search_device) {
            @Override
            public void convertView(ViewHolder holder, CategoryLevelThirdBean categoryLevelThirdBean) {
                // An empty icon clears the image view. An empty name is written as "", so the name
                // view is always overwritten.
                if (categoryLevelThirdBean != null) {
                    String deviceIcon = categoryLevelThirdBean.getIcon();
                    String deviceName = categoryLevelThirdBean.getName();
                    if (!TextUtils.isEmpty(deviceIcon)) {
                        holder.set(R.id.config_device_img_sv, deviceIcon);
                    } else {
                        holder.<SimpleDraweeView>getView(R.id.config_device_img_sv).setImageURI((Uri) null);
                    }
                    if (!TextUtils.isEmpty(deviceName)) {
                        holder.set(R.id.tv_config_device_name, deviceName);
                    } else {
                        holder.set(R.id.tv_config_device_name, "");
                    }
                }
            }
        };
        mExListView.setAdapter(mCommonAdapter);
        mExListView.setOnLoadMoreListener(new ExListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // 每次滑到底部，都需要重新去加载
                int nextPage = mCurrentPage + 1;
                mSearchDevicesPresenter.getDevicesByKeyword(mKeyWord, nextPage, 20);
            }
        });
        mCommonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryLevelThirdBean bean) {
                // A null bean sends no report but is still passed on to the listener.
                if (bean != null) {
                    String pid = bean.getPid();
                    mSearchDevicesPresenter.deviceChooseResport(pid);

                }
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.onItemSelect(bean);
                }
            }
        });
        return rootView;
    }

    /**
     * 加载更多
     * @param pageNo
     * @param totalPage
     * @param deviceList
     */
    private void loadMoreData(int pageNo, int totalPage, List<CategoryLevelThirdBean> deviceList) {
        if (deviceList != null && deviceList.size() > 0) {
            mList.addAll(deviceList);
            if (pageNo == totalPage) {
                mExListView.setLoadCompleted(true);
            } else {
                mExListView.setLoadCompleted(false);
            }
        }
        mCommonAdapter.notifyDataSetChanged();
    }

    /**
     * 更新关键字搜索的结果
     *
     * @param deviceList
     */
    public void updateFilterData(int pageNo, int totalPage, List<CategoryLevelThirdBean> deviceList) {
        // A null list, or an empty list while a context exists, shows the message with the keyword
        // in quotes and hides the list. An empty list with no context falls through and shows an
        // empty list instead. Otherwise the contents are replaced, the footer is reset, and pageNo
        // 1 of totalPage 1 marks loading completed.
        Context context = getContext();
        if (deviceList == null || (deviceList.size() == 0 && context != null)) {
            mNoDeviceTv.setVisibility(View.VISIBLE);
            mNoDeviceTv.setText(context.getString(R.string.ty_activator_noSearch) + "\"" + mKeyWord + "\"");
            mListLl.setVisibility(View.GONE);
            return;
        }
        mListLl.setVisibility(View.VISIBLE);
        mNoDeviceTv.setVisibility(View.GONE);
        mList.clear();
        mList.addAll(deviceList);
        mExListView.resetFooterView();
        if (pageNo == totalPage) {
            mExListView.setLoadCompleted(true);
        } else {
            mExListView.setLoadCompleted(false);
        }
        mCommonAdapter.notifyDataSetChanged();

    }

    /**
     * 清空搜索的数据
     */
    public void cleanSearchData() {
        // Only empties the list; the visibility of the "no device" text and of the list is left
        // unchanged.
        mList.clear();
        mCommonAdapter.notifyDataSetChanged();
    }


    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }


    public void setSearchKeyWord(String searchKeyWord) {
        // Only stores the keyword; it starts no search itself.
        mKeyWord = searchKeyWord;
    }

    public interface OnItemSelectListener {
        void onItemSelect(CategoryLevelThirdBean bean);
    }


    @Override
    public void isSupportSearch(boolean isSupport) {

    }

    @Override
    public void onGetDevicesSuccess(PageDevicesBean pageDevicesBean) {
        // The loading view is hidden first, so a null reply changes nothing else.
        ProgressUtils.hideLoadingViewInPage();
        if (pageDevicesBean != null) {
            List<CategoryLevelThirdBean> productInfo = new ArrayList<>();
            List<PageDevicesBean.ProductListBean> pList = pageDevicesBean.getProductList();
            if (pList != null) {
                for (int i = 0; i < pList.size(); i++) {
                    PageDevicesBean.ProductListBean b = pList.get(i);
                    CategoryLevelThirdBean bean = new CategoryLevelThirdBean();
                    bean.setIcon(b.getIcon());
                    bean.setName(b.getName());
                    bean.setLinkModeTypes(b.getLinkModes());
                    bean.setDisplay(b.getDisplay());
                    bean.setCategory(b.getCategory());
                    bean.setPid(b.getPid());
                    productInfo.add(bean);
                }
            }
            int pageNo = pageDevicesBean.getPageNo();
            int totalPage = pageDevicesBean.getTotalPage();
            // Set before dispatch, so the next load-more continues from this reply. For example, a
            // reply with pageNo 2 and totalPage 5 is appended, leaves loading open, and the next
            // load-more asks for page 3.
            mCurrentPage = pageNo;
            if (pageNo == 1) { // 相当于搜索更新的数据
                updateFilterData(pageNo, totalPage, productInfo);
            } else { // 加载更多
                loadMoreData(pageNo, totalPage, productInfo);
            }
        }
    }

    @Override
    public void onGetDevicesFailure() {
        ProgressUtils.hideLoadingViewInPage();
        mExListView.resetFooterView();
        ProgressUtils.showFailView(getContext());

    }
}

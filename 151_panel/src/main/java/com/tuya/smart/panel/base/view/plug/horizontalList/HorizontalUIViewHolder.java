/*
 * Shows a paged, horizontal strip of third-party control entries for one device, with a dot
 * indicator, and sends a tapped entry to its integration. The constructor wires the adapter,
 * layout manager, PagingScrollHelper and page listener once. update swaps in the bean's list,
 * shows or hides the indicator and posts the indicator build again. A click is refused for guests
 * and ignored without a URL. Otherwise the ECHO_SUPPORT and GOOGLE_HOME_SUPPORT keys go through a
 * binding flow, and every other key opens the URL through UrlRouter with the device id appended.
 */
package com.tuya.smart.panel.base.view.plug.horizontalList;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.utils.LoginUtil;
import com.tuya.smart.panel.base.view.horizontalPage.CircleIndicator;
import com.tuya.smart.panel.base.view.horizontalPage.HorizontalPageLayoutManager;
import com.tuya.smart.panel.base.view.horizontalPage.PagingScrollHelper;
import com.tuya.smart.sociallogin_api.GoogleFlipService;
import com.tuya.smart.sociallogin_api.ITuyaAlexaSupport;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.sociallogin_api.ITuyaGoogleFlipDpLink;
import com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.component.ProgressUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalUIViewHolder extends AbsTextViewHolder<HorizontalListBean> {

    private Context mContext;
    protected RecyclerView mThirdControlRecyclerView;
    protected CircleIndicator mThirdControlIndicator;
    protected AvailableControlAdapter availableControlAdapter;
    protected List<ThirdControlBean> list = new ArrayList<>();
    /**
     * Index of the page the indicator last showed, starting at 0. onPageChange compares against it
     * so the same page is not redrawn.
     */
    private int indicatorIndex = 0;
    private String mDevId;

    /**
     * One helper per holder. It is attached to the RecyclerView in initAdapter and supplies both
     * the page changes and the page count.
     */
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();

    public HorizontalUIViewHolder(View itemView, Context context, String devId) {
        super(itemView);
        mThirdControlRecyclerView = itemView.findViewById(R.id.rv_recycler_available_control);
        mThirdControlIndicator = itemView.findViewById(R.id.indicator_available_control);
        mContext = context;
        mDevId = devId;
        initAdapter();
    }

    private void initAdapter() {
        availableControlAdapter = new AvailableControlAdapter(mContext);
        // The more-than-4 checks in update and postCreateIndicators decide whether the indicator
        // is used with this layout manager.
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(1, 4);
        mThirdControlRecyclerView.setLayoutManager(layoutManager);
        mThirdControlRecyclerView.setAdapter(availableControlAdapter);
        availableControlAdapter.setOnItemClickListener(new AvailableControlAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(ThirdControlBean thirdControlBean) {
                onThirdControlClick(thirdControlBean.getAttributeKey(), thirdControlBean.getUrl());
            }
        });

        scrollHelper.setUpRecycleView(mThirdControlRecyclerView);

        scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                // Rebuilds the dot row only when the page really changes; scrolling from page 0 to
                // page 1 redraws the dots with the second one red.
                if (indicatorIndex != index) {
                    indicatorIndex = index;
                    mThirdControlIndicator.updateIndicators(index);
                }
            }
        });

        postCreateIndicators();
    }

    /**
     * Posted so that getPageCount runs after layout. It runs once when the holder is built and
     * again on each update, and uses the list as it stands when the post executes.
     */
    private void postCreateIndicators() {
        mThirdControlRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // With 4 or fewer items no dots are built, which matches update hiding the
                // indicator.
                if (list.size() > 4) {
                    mThirdControlIndicator.createIndicators(scrollHelper.getPageCount(), 0);
                }
            }
        });
    }


    public void update(HorizontalListBean dataBean) {
        super.update(dataBean);
        // The field now refers to the bean's own list, while setData gives the adapter its own
        // copy.
        list =dataBean.getList();
        // For example, 5 items show the indicator and 4 hide it.
        if (list.size()> 4) {
            mThirdControlIndicator.setVisibility(View.VISIBLE);
        } else {
            mThirdControlIndicator.setVisibility(View.GONE);
        }
        availableControlAdapter.setData(list);
        postCreateIndicators();
    }

    public void onThirdControlClick(String arrtKey, String url) {
        // Guests are sent to the guest info screen and reach no integration.
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext);
            return;
        }
        // Every branch below needs a URL, so an empty one ends the click with no feedback.
        if (TextUtils.isEmpty(url))
            return;
        final String integrationUrl = url;
        // ECHO_SUPPORT: if a login instance exists, ask whether flip binding is supported and then
        // bind or open the plain URL. With no instance, open the URL.
        if (!TextUtils.isEmpty(arrtKey) && arrtKey.equals("ECHO_SUPPORT")) {
            final ITuyaAmazonLogin iTuyaLogin = SocialLoginManager.getAmazonLoginInstance();
            if (iTuyaLogin != null) {
                // The loading overlay stays until the support callback comes back. The cast below
                // requires mContext to be an Activity.
                ProgressUtils.showLoadingViewFullPage(mContext);
                iTuyaLogin.supportAlexaFlip((Activity) mContext, new ITuyaAlexaSupport() {
                    @Override
                    public void support(boolean isSupport) {
                        ProgressUtils.hideLoadingViewFullPage();
                        // Supported: record a statistics event if the stat service is found, then
                        // bind with the integration URL, the device id and an empty last argument.
                        if (isSupport) {
                        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                        if (service != null) {
                            service.event("9fe7e732bfbcbf55280542915b6229da");
                        }
                        iTuyaLogin.alexaBind((Activity) mContext, integrationUrl, mDevId, "");
                        } else {
                            // Not supported: open the integration URL as for any other entry.
                            dumpThirdService(integrationUrl, mDevId);
                        }
                    }
                });
            } else {
                dumpThirdService(integrationUrl, mDevId);
            }
        } else if (!TextUtils.isEmpty(arrtKey) && arrtKey.equals("GOOGLE_HOME_SUPPORT")) {
            ProgressUtils.showLoadingViewFullPage(mContext);
            GoogleFlipService googleFlipService = (GoogleFlipService) MicroServiceManager.getInstance().findServiceByInterface(GoogleFlipService.class.getName());
            googleFlipService.isSupportBindGoogleFlip(new ITuyaGoogleFlipDpLink() {
                @Override
                public void onSuccess(GoogleDpLinkBean googleFlipAuthCodeBean) {
                    ProgressUtils.hideLoadingViewFullPage();
                    // A null bean only clears the loading overlay; nothing is opened.
                    if (googleFlipAuthCodeBean != null) {
                        boolean isDeepLink = googleFlipAuthCodeBean.isSupportDeepLink();
                        if (isDeepLink) {
                            boolean isBind = googleFlipAuthCodeBean.isBind();
                            // Both routes carry the deep link, the integration URL as a fallback
                            // and the device id; only the bind route also passes the skill name.
                            if (isBind) {
                                Bundle bundle = new Bundle();
                                bundle.putString("dp_link", googleFlipAuthCodeBean.getLinkUrl());
                                bundle.putString("other_link", integrationUrl);
                                bundle.putString("devId", mDevId);
                                bundle.putString("skill", googleFlipAuthCodeBean.getSkillName());
                                UrlRouter.execute(mContext, "syteNo://bind_google", bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("dp_link", googleFlipAuthCodeBean.getLinkUrl());
                                bundle.putString("other_link", integrationUrl);
                                bundle.putString("devId", mDevId);
                                UrlRouter.execute(mContext, "syteNo://unbind_google", bundle);
                            }
                        } else {
                            // No deep link support: open the integration URL directly.
                            dumpThirdService(integrationUrl, mDevId);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    ProgressUtils.hideLoadingViewFullPage();
                    // On failure, open the integration URL directly.
                    dumpThirdService(integrationUrl, mDevId);
                }
            });
        } else {
            // Any other key, or no key, opens the URL as given.
            dumpThirdService(url, mDevId);
        }

    }


    /**
     * Opens the URL with the device id added as the deviceid query parameter, keeping any existing
     * parameters; for example, page?a=1 with device d1 becomes page?a=1&deviceid=d1.
     */
    private void dumpThirdService(String url, String devId) {
        UrlRouter.execute(mContext, Uri.parse(url).buildUpon().appendQueryParameter("deviceid", devId).toString());
    }


}
